/*
 * Receives the list of notice contents that make up a topic's detail.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

import java.util.List;

public interface IGetTopicDetailCallback {
	void getTopicDetailList(List<NoticeContentDTO> result);
}
