/*
 * Loads every stored HotData row through HotDataDao and passes the list to the callback from
 * success, or null from fail.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.square.bean.HotData;
import com.jh.square.db.database.callback.IGetLocalHotDataCallback;
import com.jh.square.db.helper.HotDataDao;

import java.util.List;

/**
 * 本地存的全部热点
 */
public class GetHotDataTask extends BaseTask {
	/**
	 * Passed to HotDataDao.getInstance in doTask.
	 */
	private Context context;
	private List<HotData> list;
	private IGetLocalHotDataCallback callback;

	public GetHotDataTask(Context context, IGetLocalHotDataCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Keeps the query result in the field; success later hands that field to the callback.
	 */
	@Override
	public void doTask() throws JHException {
		list = HotDataDao.getInstance(context).getHotData();
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// The callback is optional: when it is null only the base class's handling runs in both
		// hooks.
		if (callback != null) {
			callback.notifyLocalHotData(null);
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.notifyLocalHotData(list);
		}
	}
}
