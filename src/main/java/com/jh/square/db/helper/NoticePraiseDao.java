/*
 * Keeps notice praises in the noticepraise table through one lazily created instance that writes
 * with replace and reads through BaseDao. addPraoseList repeats addNoticePraise for each item, and
 * getNoticePraiseList maps rows back into NoticePraiseDTO objects. The two local int fields are
 * restored on that read.
 */
package com.jh.square.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jh.square.bean.NoticePraiseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态的赞（noticepraise 表）
 */
public class NoticePraiseDao {
	/**
	 * Created on the first getInstance call; Context arguments on later calls are ignored.
	 */
	private static NoticePraiseDao instance;
	private DBHelper mDBHepler;
	private BaseDao mBaseDao;

	private NoticePraiseDao(Context context) {
		mDBHepler = DBHelper.getInstance(context);
		mBaseDao = new BaseDao(context);
	}

	public static synchronized NoticePraiseDao getInstance(Context context) {
		if (instance == null) {
			instance = new NoticePraiseDao(context);
		}
		return instance;
	}

	/**
	 * 添加（或以同一 id 替换）一个赞
	 */
	public boolean addNoticePraise(NoticePraiseDTO praise) {
		// SQLiteDatabase.replace reports an error by returning -1 instead of throwing, so the
		// boolean result is the only sign of failure.
		ContentValues values = new ContentValues();
		values.put("praiseid", praise.getId());
		values.put("noticeid", praise.getNoticeId());
		values.put("userid", praise.getUserId());
		values.put("username", praise.getUserName());
		values.put("userphoto", praise.getUserPhotoUrl());
		// A missing support time is stored as 0 and reads back as the epoch date.
		values.put("time", praise.getSupportTime() == null ? 0 : praise.getSupportTime().getTime());
		// The two local int fields from NoticePraiseDTO are stored as they are.
		values.put("issupport", praise.getIssupport());
		values.put("issuccess", praise.getIsSuccess());
		values.put("AppID", praise.getAppId());
		return mDBHepler.mDB.replace("noticepraise", null, values) != -1;
	}

	/**
	 * Each item's boolean result is ignored, so one failed row does not stop the rest; a null list
	 * throws.
	 */
	public void addPraoseList(List<NoticePraiseDTO> list) {
		for (NoticePraiseDTO praise : list) {
			addNoticePraise(praise);
		}
	}

	/**
	 * 删除某动态的所有赞
	 */
	public void deleteNotice(String noticeId) {
		// Removes praises only; comments are in noticecomment and are removed by
		// NoticeCommentDao.deleteNotice.
		mDBHepler.mDB.delete("noticepraise", "noticeid = ?", new String[] { noticeId });
	}

	/**
	 * 某动态的赞，先赞的在前
	 */
	public List<NoticePraiseDTO> getNoticePraiseList(String noticeId) {
		List<NoticePraiseDTO> list = new ArrayList<NoticePraiseDTO>();
		// noticeId is bound to the single ? placeholder and rows come back in ascending time
		// order.
		Cursor c = mBaseDao.rawQuery("select * from noticepraise where noticeid = ? order by time", new String[] { noticeId });
		try {
			while (c.moveToNext()) {
				NoticePraiseDTO praise = new NoticePraiseDTO();
				praise.setId(c.getString(c.getColumnIndex("praiseid")));
				// Taken from the argument rather than the row, since every returned row matched
				// it.
				praise.setNoticeId(noticeId);
				praise.setUserId(c.getString(c.getColumnIndex("userid")));
				praise.setUserName(c.getString(c.getColumnIndex("username")));
				praise.setUserPhotoUrl(c.getString(c.getColumnIndex("userphoto")));
				praise.setSupportTime(new Date(c.getLong(c.getColumnIndex("time"))));
				praise.setIssupport(c.getInt(c.getColumnIndex("issupport")));
				praise.setIsSuccess(c.getInt(c.getColumnIndex("issuccess")));
				praise.setAppId(c.getString(c.getColumnIndex("AppID")));
				list.add(praise);
			}
		} finally {
			// Closed in finally so a failure while mapping a row still releases the cursor.
			c.close();
		}
		return list;
	}
}
