/*
 * Caches notice comments in an SQLite table, with each row scoped by notice id, owning user id and
 * the int value of a CirclePartType. Writes go through insertComment, which first deletes any row
 * with the same scope and comment id and then adds a fresh one, so a comment id appears at most
 * once per scope. insertComments runs that step for each item inside one transaction. getComments
 * reads rows newest-first with an optional limit and returns them oldest-first. Boolean fields are
 * stored as 0 for true and 1 for false.
 */
package com.jh.circle.localcache;

import static com.jh.circle.localcache.CommentsDAO.CommentsColumns.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.NoticeCommentDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentsDAO {

	public static final String TABLE_COMMENTS = "Comments";

	private SQLiteDatabase db;

	/**
	 * The database handle comes from CircleSQLiteOpenHelper and is used by every method of this
	 * instance.
	 */
	public CommentsDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * mesCount 为 -1 时不限制条数
	 */
	public List<NoticeCommentDTO> getComments(String noticeId, CirclePartType type,
			String belongUserId, int mesCount) {
		// Any SQLException is swallowed, so the caller gets the rows read so far or an empty list,
		// never null.
		List<NoticeCommentDTO> list = new ArrayList<NoticeCommentDTO>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(TABLE_COMMENTS);
		sql.append(" where ").append(NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		sql.append(" order by  ").append(COMMENTTIME).append(" desc ");
		// The limit placeholder is appended only when a limit is set, and the argument arrays
		// below must match it: four bound values with a limit, three without.
		if(mesCount!=-1){
			sql.append(" limit 0,? ");
		}
		Cursor cursor = null;
		try {
			
			if(mesCount!=-1){
				cursor = db.rawQuery(sql.toString(), new String[] {
					noticeId, belongUserId, type.value() + "",mesCount + "" });
			}else{
				cursor = db.rawQuery(sql.toString(), new String[] {
						noticeId, belongUserId, type.value() + ""});
			}
			if(cursor!=null){
				while (cursor.moveToNext()) {
					NoticeCommentDTO circleData = new NoticeCommentDTO();
					circleData.setId(cursor.getString(cursor
							.getColumnIndex(COMMENTID)));
					circleData.setNoticeId(cursor.getString(cursor
							.getColumnIndex(NOTICEID)));
					circleData.setUserId(cursor.getString(cursor
							.getColumnIndex(USERID)));
					circleData.setCommentUserName(cursor.getString(cursor
							.getColumnIndex(USERNAME)));
					circleData.setCommentUserPhotoUrl(cursor.getString(cursor
							.getColumnIndex(USERPHOTO)));
					circleData.setReplyuid(cursor.getString(cursor
							.getColumnIndex(REPLYUID)));
					circleData.setReplyName(cursor.getString(cursor
							.getColumnIndex(REPLYNAME)));
					circleData.setCometContent(cursor.getString(cursor
							.getColumnIndex(COMMENTCONTENT)));
					circleData.setCometTime(new Date(cursor.getLong(cursor
							.getColumnIndex(COMMENTTIME))));
					// A stored 0 reads back as true, which matches the encoding insertComment
					// writes; SEND_STATE below uses the same rule.
					circleData.setDelete(cursor.getInt(cursor
							.getColumnIndex(IS_DELETE)) == 0);
					circleData.setSendState(cursor.getInt(cursor
							.getColumnIndex(SEND_STATE)) == 0);
					circleData.setAppId(cursor.getString(cursor
							.getColumnIndex(AppID)));
					// Inserting at the front reverses the descending query order. With times 1, 2,
					// 3 and 4 and mesCount 2, the query yields 4 then 3 and the list ends as [3,
					// 4], the newest comments oldest-first.
					list.add(0, circleData);
				}
			}
		} catch (SQLException e) {
		}finally{
			// Closing in finally releases the cursor even when the query or a getter throws.
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return list;
	}

	public void deleteComments(String noticeId, CirclePartType type,
			String belongUserId) {
		// Removes every cached comment of one notice for this owner and part type; the arguments
		// must follow the placeholder order.
		StringBuffer sql = new StringBuffer();
		sql.append(NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		db.delete(TABLE_COMMENTS, sql.toString(), new String[] { noticeId,
				belongUserId, type.value() + "" });
	}

	/**
	 * 删除某一条评论
	 */
	public void deleteComment(String noticeId, String commentId,
			CirclePartType type, String belongUserId) {
		StringBuffer sql = new StringBuffer();
		sql.append(NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		// The comment id is the fourth placeholder, so it is bound last.
		sql.append(" and ").append(COMMENTID).append("=? ");
		db.delete(TABLE_COMMENTS, sql.toString(), new String[] { noticeId,
				belongUserId, type.value() + "", commentId });
	}

	public void insertComments(List<NoticeCommentDTO> commentDTOs,
			CirclePartType type, String belongUserId) {
		// Null or empty input returns before a transaction is opened.
		if (commentDTOs == null || commentDTOs.size() <= 0) {
			return;
		}
		db.beginTransaction();
		try {
			for (NoticeCommentDTO comment : commentDTOs) {
				insertComment(comment, type, belongUserId);
			}
			// If any insertComment throws, this line is skipped and endTransaction rolls back
			// every row written in the batch.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertComment(NoticeCommentDTO commentDTO, CirclePartType type,
			String belongUserId) {
		// The table has no unique key besides _id, so replace alone would add a duplicate row.
		// This delete keeps one row per comment id within the notice, owner and part type.
		deleteComment(commentDTO.getNoticeId(), commentDTO.getId(),
				type, belongUserId);

		ContentValues cv = new ContentValues();
		cv.put(COMMENTID, commentDTO.getId());
		cv.put(NOTICEID, commentDTO.getNoticeId());
		cv.put(USERID, commentDTO.getUserId());
		cv.put(USERNAME, commentDTO.getCommentUserName());
		cv.put(USERPHOTO, commentDTO.getCommentUserPhotoUrl());

		String replyuidString = commentDTO.getReplyuid();
		// A missing reply id and the fixed id checked below are both stored as an empty string.
		if (!TextUtils.isEmpty(replyuidString)) {
			if (replyuidString
					.equals("00000000-0000-0000-0000-000000000000")) {
				replyuidString = "";
			}
		} else {
			replyuidString = "";
		}

		cv.put(REPLYUID, replyuidString);
		cv.put(REPLYNAME, commentDTO.getReplyName());
		cv.put(COMMENTCONTENT, commentDTO.getCometContent());
		// Stored as epoch milliseconds; getComments orders by this number and rebuilds the Date
		// from it.
		cv.put(COMMENTTIME, commentDTO.getCometTime().getTime());
		cv.put(BELONGUSERID, belongUserId);
		cv.put(CIRCLEPARTTYPE, type.value());
		cv.put(IS_DELETE, commentDTO.isDelete() ? 0 : 1);
		cv.put(AppID, commentDTO.getAppId());
		cv.put(SEND_STATE, commentDTO.isSendState() ? 0 : 1);
		// Every inserted row is marked 1 in this column, and getComments does not read it.
		cv.put(ISREAD, 1);
		db.replace(TABLE_COMMENTS, null, cv);
	}

	/**
	 * TABLE_COMMENTS
	 */
	public static final class CommentsColumns {

		public static final String COMMENTID = "commentId";

		public static final String NOTICEID = "noticeId";

		public static final String USERID = "userId";

		public static final String USERNAME = "userName";

		public static final String USERPHOTO = "userPhoto";

		public static final String REPLYUID = "replyUId";

		public static final String REPLYNAME = "replyName";

		public static final String COMMENTCONTENT = "commentContent";

		public static final String COMMENTTIME = "commentTime";

		public static final String BELONGUSERID = "belongUserId";

		public static final String CIRCLEPARTTYPE = "CirclePartType";

		public static final String IS_DELETE = "isdelete";

		public static final String AppID = "appID";

		public static final String SEND_STATE = "sendstate";

		public static final String ISREAD = "isRead";
	}

	public static void tableCreate(SQLiteDatabase db) {
		StringBuffer mBuffer = new StringBuffer();
		// The part type, delete flag and send state columns are INTEGER, matching the int values
		// insertComment writes; SQLite fills the _id key.
		mBuffer.append("CREATE TABLE ").append(TABLE_COMMENTS).append("(");
		mBuffer.append(BaseColumns._ID).append(
				" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		mBuffer.append(COMMENTCONTENT).append(" TEXT,");
		mBuffer.append(COMMENTTIME).append(" INTEGER,");
		mBuffer.append(REPLYNAME).append(" TEXT,");
		mBuffer.append(REPLYUID).append(" TEXT,");
		mBuffer.append(USERID).append(" TEXT,");
		mBuffer.append(USERNAME).append(" TEXT,");
		mBuffer.append(COMMENTID).append(" TEXT,");
		mBuffer.append(NOTICEID).append(" TEXT,");
		mBuffer.append(BELONGUSERID).append(" TEXT,");
		mBuffer.append(CIRCLEPARTTYPE).append(" INTEGER,");
		mBuffer.append(IS_DELETE).append(" INTEGER,");
		mBuffer.append(SEND_STATE).append(" INTEGER,");
		mBuffer.append(AppID).append(" TEXT,");
		mBuffer.append(ISREAD).append(" INTEGER,");
		mBuffer.append(USERPHOTO).append(" TEXT");
		mBuffer.append(");");
		db.execSQL(mBuffer.toString());
	}

	public static void tableUpdate(SQLiteDatabase db, int oldVersion) {

	}

}
