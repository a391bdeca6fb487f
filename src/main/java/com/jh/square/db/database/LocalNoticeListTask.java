/*
 * Shared base for the local notice-list tasks. Subclasses get a context for their DAO lookup and
 * write only the list field, leaving delivery to the two hooks here.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;

import java.util.List;

/**
 * 从本地库读一列动态的任务：子类在 doTask 里查出 list，成功交回 list，失败交回 null
 */
public abstract class LocalNoticeListTask extends BaseTask {
	protected Context context;
	/**
	 * Stays null if doTask never assigns it, so success would then deliver null as well.
	 */
	protected List<NoticeContentDTO> list;
	private IGetLocalNoticeContentListCallback callback;

	protected LocalNoticeListTask(Context context, IGetLocalNoticeContentListCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void fail(String errorMessage) {
		// The base hook runs before the callback in both paths, and a null callback skips
		// delivery.
		super.fail(errorMessage);
		if (callback != null) {
			callback.notiyLocalNoticeContentData(null);
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.notiyLocalNoticeContentData(list);
		}
	}
}
