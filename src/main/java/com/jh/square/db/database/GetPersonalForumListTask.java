/*
 * Reads forum notices older than time from BBSNoticeMainDao and passes them to
 * IGetPersonalForumLocalListCallback. Both success and fail hand over the list field, which stays
 * null unless doTask assigned it.
 */
package com.jh.square.db.database;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.db.database.callback.IGetPersonalForumLocalListCallback;
import com.jh.square.db.helper.BBSNoticeMainDao;

import java.util.List;

public class GetPersonalForumListTask extends BaseTask {
	private Context context;
	private List<NoticeContentDTO> list;
	private IGetPersonalForumLocalListCallback callback;
	private long time;

	public GetPersonalForumListTask(Context context, long time,
			IGetPersonalForumLocalListCallback callback) {
		this.context = context;
		this.time = time;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		// A pageCount of -1 makes getNoticeFilterApp cap the result at 30 rows and keep only
		// notices that share the first row's packet.
		list = BBSNoticeMainDao.getInstance(context).getNoticeFilterApp(time,
				-1);
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (null != callback) {
			callback.getLocalForumList(list);
		}
	}

	@Override
	public void success() {
		super.success();
		if (null != callback) {
			callback.getLocalForumList(list);
		}
	}

}
