/*
 * Caches a user's hot topics in an SQLite table keyed by owning user id and topic id.
 * insertHotTopDataBat writes a list in one transaction, deleting any row with the same user and
 * topic id before writing each item, and reports whether the batch committed. getHotTopic returns
 * all rows of a user, and deleteHotTopics clears them.
 */
package com.jh.circle.localcache;

import static com.jh.circle.localcache.HotTopicsDAO.HotTopicsColumns.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.jh.circle.entity.HotTopicDTO;

import java.util.ArrayList;
import java.util.List;

public class HotTopicsDAO {

	public static final String TABLE_HOTTOPICS = "HotTopics";

	private SQLiteDatabase db;

	public HotTopicsDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
	}

	public static void tableCreate(SQLiteDatabase db) {
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append("CREATE TABLE ").append(TABLE_HOTTOPICS).append("(");
		mBuffer.append(BaseColumns._ID).append(
				" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		mBuffer.append(COUNT).append(" INTEGER,");
		mBuffer.append(PHOTOURL).append(" TEXT,");
		mBuffer.append(TOPICID).append(" TEXT,");
		mBuffer.append(BELONGUSERID).append(" TEXT,");
		mBuffer.append(TOPICNAME).append(" TEXT");
		mBuffer.append(");");
		db.execSQL(mBuffer.toString());
	}

	public static void tableUpdate(SQLiteDatabase db, int oldVersion) {

	}

	public List<HotTopicDTO> getHotTopic(String userId) {
		List<HotTopicDTO> list = new ArrayList<HotTopicDTO>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(TABLE_HOTTOPICS);
		sql.append(" where ").append(BELONGUSERID).append("=?");
		Cursor c = null;
		try {
			// A swallowed SQLException leaves the rows read so far, or an empty list.
			c = db.rawQuery(sql.toString(), new String[] { userId });
			if(c!=null){
				while (c.moveToNext()) {
					HotTopicDTO data = new HotTopicDTO();
					// Both the DTO id and its topic id are filled from the topicId column, because
					// no separate id is stored.
					data.setId(c.getString(c.getColumnIndex(TOPICID)));
					data.setTopicId(c.getString(c.getColumnIndex(TOPICID)));
					data.setTopicName(c.getString(c.getColumnIndex(TOPICNAME)));
					data.setPhotoUrl(c.getString(c.getColumnIndex(PHOTOURL)));
					data.setCount(c.getInt(c.getColumnIndex(COUNT)));
					list.add(data);
				}
			}
		} catch (SQLException e) {
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return list;
	}

	/**
	 * 批量写入热门话题，同一话题先删后写
	 */
	public boolean insertHotTopDataBat(List<HotTopicDTO> list, String userId) {
		// Null or empty input counts as success and leaves the database untouched.
		if (list == null || list.size() == 0) {
			return true;
		}
		boolean isSuccess = true;
		db.beginTransaction();
		try {
			for (HotTopicDTO d : list) {
				// The delete matches on d.getTopicId(), the value initValue stores.
				db.delete(TABLE_HOTTOPICS, BELONGUSERID + "=? and "
						+ TOPICID + "=? ", new String[] { userId,
						d.getTopicId() });
				ContentValues cv = initValue(d, userId);
				// The preceding delete has already removed the matching row, so replace here adds
				// a new row with a fresh _id.
				db.replace(TABLE_HOTTOPICS, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// When any step throws, setTransactionSuccessful is skipped, so endTransaction rolls
			// the whole batch back and the method returns false.
			isSuccess = false;
		}
		db.endTransaction();
		return isSuccess;
	}

	public void deleteHotTopics(String userId) {
		db.delete(TABLE_HOTTOPICS, BELONGUSERID + "=?",
				new String[] { userId });
	}

	/**
	 * Builds the row for one topic under the given owner and leaves the _id column for SQLite to
	 * fill.
	 */
	private ContentValues initValue(HotTopicDTO data, String userId) {
		ContentValues cv = new ContentValues();
		cv.put(TOPICID, data.getTopicId());
		cv.put(TOPICNAME, data.getTopicName());
		cv.put(COUNT, data.getCount());
		cv.put(PHOTOURL, data.getPhotoUrl());
		cv.put(BELONGUSERID, userId);
		return cv;
	}

	/**
	 * TABLE_HOTTOPICS
	 */
	public static final class HotTopicsColumns {

		public static final String TOPICID = "topicId";

		public static final String COUNT = "count";

		public static final String PHOTOURL = "photoUrl";

		public static final String BELONGUSERID = "belongUserId";

		public static final String TOPICNAME = "topicName";
	}

}
