/*
 * Stores and reads notice comments in the noticecomment table through one lazily created instance
 * per process. Writes go straight to DBHelper's database with replace, while reads go through
 * BaseDao.rawQuery and the private query helper, which maps each row back into a NoticeCommentDTO.
 * Both read methods return comments oldest first. The square variant first keeps only the newest
 * rows, then re-sorts them.
 */
package com.jh.square.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jh.square.bean.NoticeCommentDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态的评论（noticecomment 表）
 */
public class NoticeCommentDao {
	/** 广场列表里每条动态带的评论数，多一条用来判断还有没有更多 */
	private static final int SQUARE_COMMENTS = 6;
	/**
	 * Created on the first getInstance call; Context arguments on later calls are ignored.
	 */
	private static NoticeCommentDao instance;
	private DBHelper mDBHepler;
	private BaseDao mBaseDao;

	private NoticeCommentDao(Context context) {
		mDBHepler = DBHelper.getInstance(context);
		mBaseDao = new BaseDao(context);
	}

	public static synchronized NoticeCommentDao getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeCommentDao(context);
		}
		return instance;
	}

	/**
	 * Each comment is written with replace, so a row that clashes on a unique key is overwritten
	 * rather than duplicated. No transaction wraps the loop, and a null list throws.
	 */
	public void addCommentList(List<NoticeCommentDTO> list) {
		for (NoticeCommentDTO comment : list) {
			ContentValues values = new ContentValues();
			values.put("noticecommentid", comment.getId());
			values.put("noticeid", comment.getNoticeId());
			values.put("userid", comment.getUserId());
			values.put("username", comment.getUserName());
			// The column names here must match the ones query reads back, where username and
			// userphoto go into setCommentUserName and setCommentUserPhotoUrl.
			values.put("userphoto", comment.getUserIcon());
			values.put("content", comment.getCometContent());
			values.put("replyuid", comment.getReplyuid());
			values.put("replyname", comment.getReplyName());
			// A missing time is stored as 0, which reads back as the epoch date rather than null.
			values.put("time", comment.getCometTime() == null ? 0 : comment.getCometTime().getTime());
			// Booleans are stored as 1 or 0 and read back by comparing with 1.
			values.put("isdelete", comment.isDelete() ? 1 : 0);
			values.put("AppID", comment.getAppId());
			values.put("sendstate", comment.isSendState() ? 1 : 0);
			mDBHepler.mDB.replace("noticecomment", null, values);
		}
	}

	/**
	 * 删除某动态的所有评论
	 */
	public void deleteNotice(String noticeId) {
		// Removes comments only; praises are in noticepraise and are removed by
		// NoticePraiseDao.deleteNotice.
		mDBHepler.mDB.delete("noticecomment", "noticeid = ?", new String[] { noticeId });
	}

	/**
	 * 某动态的全部评论，先发的在前
	 */
	public List<NoticeCommentDTO> getNoticeCommentList(String noticeId) {
		return query("select * from noticecomment where noticeid = ? order by time", noticeId);
	}

	/**
	 * 广场列表用：最新的 6 条评论，先发的在前
	 */
	public List<NoticeCommentDTO> getNoticeCommentListSquare(String noticeId) {
		// The inner query takes the newest 6 by descending time and the outer one sorts them
		// ascending, e.g. times 1 to 10 give 5 through 10.
		return query("select * from (select * from noticecomment where noticeid = ? order by time desc limit "
				+ SQUARE_COMMENTS + ") order by time", noticeId);
	}

	/**
	 * noticeId is bound as the only argument, so sql must contain exactly one ? placeholder.
	 */
	private List<NoticeCommentDTO> query(String sql, String noticeId) {
		List<NoticeCommentDTO> list = new ArrayList<NoticeCommentDTO>();
		Cursor c = mBaseDao.rawQuery(sql, new String[] { noticeId });
		try {
			while (c.moveToNext()) {
				NoticeCommentDTO comment = new NoticeCommentDTO();
				comment.setId(c.getString(c.getColumnIndex("noticecommentid")));
				// Taken from the argument rather than the row, since every returned row matched
				// it.
				comment.setNoticeId(noticeId);
				comment.setUserId(c.getString(c.getColumnIndex("userid")));
				comment.setCommentUserName(c.getString(c.getColumnIndex("username")));
				comment.setCommentUserPhotoUrl(c.getString(c.getColumnIndex("userphoto")));
				comment.setCometContent(c.getString(c.getColumnIndex("content")));
				comment.setReplyuid(c.getString(c.getColumnIndex("replyuid")));
				comment.setReplyName(c.getString(c.getColumnIndex("replyname")));
				// A stored 0 becomes the epoch date here.
				comment.setCometTime(new Date(c.getLong(c.getColumnIndex("time"))));
				comment.setDelete(c.getInt(c.getColumnIndex("isdelete")) == 1);
				comment.setAppId(c.getString(c.getColumnIndex("AppID")));
				comment.setSendState(c.getInt(c.getColumnIndex("sendstate")) == 1);
				list.add(comment);
			}
		} finally {
			// Closed in finally so a failure while mapping a row still releases the cursor.
			c.close();
		}
		return list;
	}
}
