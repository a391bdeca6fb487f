/*
 * Supplies the query for one page of a topic's detail list; LocalNoticeListTask delivers the list,
 * or null on failure.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.exception.JHException;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;
import com.jh.square.db.helper.NoticeMainDao;

/**
 * 话题详情的本地一页：loadType 0 为 lastTime 之后的新动态，1 为之前的
 */
public class GetHotTopicListTask extends LocalNoticeListTask {
	/**
	 * The topic whose notices are read; it is passed to the DAO as given.
	 */
	private String topic;
	private int loadType;
	private long lastTime;
	private int pageSize;

	public GetHotTopicListTask(Context context, String topic, int loadType, long lastTime, int pageSize,
			IGetLocalNoticeContentListCallback callback) {
		super(context, callback);
		this.topic = topic;
		this.loadType = loadType;
		this.lastTime = lastTime;
		this.pageSize = pageSize;
	}

	/**
	 * loadType, lastTime and pageSize go unchanged to getHotTopicDetailList, which receives them
	 * as they are; the list it returns becomes what success delivers.
	 */
	@Override
	public void doTask() throws JHException {
		list = NoticeMainDao.getInstance(context).getHotTopicDetailList(topic, loadType, lastTime, pageSize);
	}
}
