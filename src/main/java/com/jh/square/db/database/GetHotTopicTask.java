/*
 * Reads stored notices for one topic through queryHotTopicList and hands them to the callback via
 * LocalNoticeListTask.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.exception.JHException;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;
import com.jh.square.db.helper.NoticeMainDao;

/**
 * 本地存的某话题的动态，time 之前的 count 条，新的在前
 */
public class GetHotTopicTask extends LocalNoticeListTask {
	private long time;
	private int count;
	/**
	 * Passed through to the DAO unchanged and not checked here.
	 */
	private int hotpicType;
	private String topic;

	public GetHotTopicTask(Context context, long time, int count, int hotpicType, String topic,
			IGetLocalNoticeContentListCallback callback) {
		super(context, callback);
		this.time = time;
		this.count = count;
		this.hotpicType = hotpicType;
		this.topic = topic;
	}

	/**
	 * time and count bound the page; the task keeps no paging state, so each call's time must come
	 * from the caller.
	 */
	@Override
	public void doTask() throws JHException {
		list = NoticeMainDao.getInstance(context).queryHotTopicList(time, count, hotpicType, topic);
	}
}
