/*
 * Single-method receiver through which stored forum notices are handed back to the caller.
 */
package com.jh.square.db.database.callback;

import com.jh.square.bean.NoticeContentDTO;

import java.util.List;

/**
 * 从本地库读出的版块动态
 */
public interface IGetPersonalForumLocalListCallback {
	void getLocalForumList(List<NoticeContentDTO> list);
}
