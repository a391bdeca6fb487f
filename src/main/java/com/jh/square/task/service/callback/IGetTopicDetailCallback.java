/*
 * Single-method receiver through which a topic's page of notices is handed to the caller.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.NoticeContentDTO;

import java.util.List;

/**
 * 话题下的一页动态
 */
public interface IGetTopicDetailCallback {
	void getTopicDetailList(List<NoticeContentDTO> list);
}
