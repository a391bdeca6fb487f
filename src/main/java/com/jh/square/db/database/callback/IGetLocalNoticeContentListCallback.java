/*
 * Receiver for LocalNoticeListTask results; treat a null list as a failure, not as an empty page.
 */
package com.jh.square.db.database.callback;

import com.jh.square.bean.NoticeContentDTO;

import java.util.List;

/**
 * 从本地库读出的动态；失败时为 null
 */
public interface IGetLocalNoticeContentListCallback {
	void notiyLocalNoticeContentData(List<NoticeContentDTO> list);
}
