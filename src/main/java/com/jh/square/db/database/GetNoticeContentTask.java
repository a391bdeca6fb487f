/*
 * Loads notices from NoticeMainDao in doTask and reports them through
 * IGetLocalNoticeContentListCallback. doTask stores the query result in list, and success later
 * hands that list to the callback, while fail reports null instead.
 */
package com.jh.square.db.database;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.db.database.callback.IGetLocalNoticeContentListCallback;
import com.jh.square.db.helper.NoticeMainDao;

import java.util.List;

public class GetNoticeContentTask extends BaseTask {

	private Context context;
	private List<NoticeContentDTO> list;
	private IGetLocalNoticeContentListCallback callback;
	private long time;
	private String keyWord;

	public GetNoticeContentTask(Context context, long time, String keyword,
			IGetLocalNoticeContentListCallback callback) {
		this.context = context;
		this.callback = callback;
		this.time = time;
		keyWord = keyword;
	}

	@Override
	public void doTask() throws JHException {
		// TextUtils.isEmpty is true for both null and "", so either one runs the unfiltered query;
		// a keyword switches to the keyword query with a page size of 20.
		if (TextUtils.isEmpty(keyWord)) {
			list = NoticeMainDao.getInstance(context).getNotieList(time, -1,
					false);
		} else {
			list = NoticeMainDao.getInstance(context).getNotieListByKeyword(
					time, 20, false, keyWord);
		}
	}

	@Override
	public void fail(String errorMessage) {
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
