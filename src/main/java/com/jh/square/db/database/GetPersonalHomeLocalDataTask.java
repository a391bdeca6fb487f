/*
 * Loads one page of a given user's stored notices through queryNoticeContentPersonalHome and
 * delivers it through LocalNoticeListTask.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.exception.JHException;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;
import com.jh.square.db.helper.NoticeMainDao;

/**
 * 当前登录用户存下的动态（个人主页），time 之前的 pageCount 条，新的在前
 */
public class GetPersonalHomeLocalDataTask extends LocalNoticeListTask {
	/**
	 * Supplied by the caller; the task does not look up the logged-in user itself.
	 */
	private String userId;
	private long time;
	private int pageCount;

	public GetPersonalHomeLocalDataTask(Context context, String userId, long time, int pageCount,
			IGetLocalNoticeContentListCallback callback) {
		super(context, callback);
		this.userId = userId;
		this.time = time;
		this.pageCount = pageCount;
	}

	/**
	 * All three values go to the DAO unchanged; the task keeps no paging state, so the caller
	 * supplies each page's time.
	 */
	@Override
	public void doTask() throws JHException {
		list = NoticeMainDao.getInstance(context).queryNoticeContentPersonalHome(userId, time, pageCount);
	}
}
