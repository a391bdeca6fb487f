/*
 * Single-method receiver for fetched forum notices; implementations must check for a null list
 * before iterating.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.NoticeContentDTO;

import java.util.List;

/**
 * 版块（本应用的动态）取回后回调；失败时可能为 null
 */
public interface IGetPersonalFrumListCallback {
	void getPersonalForumList(List<NoticeContentDTO> list);
}
