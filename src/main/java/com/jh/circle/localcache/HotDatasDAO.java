/*
 * Caches the hot-data items attached to a notice in an SQLite table, scoped by notice id, owning
 * user id and CirclePartType value. insertHotData deletes any row with the same scope and hot-data
 * id before inserting, so an id is kept once per scope. insertHotDatas applies that step to a
 * whole list inside one transaction. getHotDataByNoticeId returns every row for a scope as
 * NoticeHotDataDTO objects, and deleteHotDatas clears a scope. The notice id comes from the caller
 * rather than from each item.
 */
package com.jh.circle.localcache;

import static com.jh.circle.localcache.HotDatasDAO.HotDatasColumns.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.NoticeHotDataDTO;

import java.util.ArrayList;
import java.util.List;

public class HotDatasDAO {

	public static final String TABLE_HOTDATAS = "HotDatas";

	private SQLiteDatabase db;

	/**
	 * Opens the writable database through CircleSQLiteOpenHelper once per instance.
	 */
	public HotDatasDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
	}

	public List<NoticeHotDataDTO> getHotDataByNoticeId(String noticeId,
			CirclePartType type, String belongUserId) {
		// No order by clause is applied, so the list follows whatever order SQLite returns. A
		// swallowed SQLException yields the rows read before the failure, or an empty list.
		List<NoticeHotDataDTO> list = new ArrayList<NoticeHotDataDTO>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(TABLE_HOTDATAS);
		sql.append(" where ").append(NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		Cursor cursor = null;
		try {
			// The third argument is the part type's int rendered as a string and is compared
			// against the INTEGER column.
			cursor = db.rawQuery(sql.toString(), new String[] { noticeId,belongUserId, type.value() + "" });
			if(cursor!=null){
				while (cursor.moveToNext()) {
					NoticeHotDataDTO circleData = new NoticeHotDataDTO();
					circleData.setAppDownloadUrl(cursor.getString(cursor
							.getColumnIndex(APPDOWNLOADURL)));
					circleData.setAppName(cursor.getString(cursor
							.getColumnIndex(APPNAME)));
					circleData.setAppPackageName(cursor.getString(cursor
							.getColumnIndex(APPPACKAGENAME)));
					circleData.setContent(cursor.getString(cursor
							.getColumnIndex(CONTENT)));
					circleData.setId(cursor.getString(cursor
							.getColumnIndex(HOTDATAID)));
					circleData.setImageUrl(cursor.getString(cursor
							.getColumnIndex(IMAGEURL)));
					circleData.setRecommendId(cursor.getString(cursor
							.getColumnIndex(RECOMMENDID)));
					circleData.setTitle(cursor.getString(cursor
							.getColumnIndex(TITLE)));
					// The type column is declared TEXT but is read with getInt; insertHotData
					// writes the item's int type there.
					circleData.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
					circleData.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
					circleData.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
					list.add(circleData);
				}
			}
		} catch (SQLException e) {
		}finally{
			// Closing in finally releases the cursor even when reading fails.
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return list;
	}

	public void deleteHotDatas(String noticeId, CirclePartType type, String userId) {
		StringBuffer sql = new StringBuffer();
		sql.append(NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		// The arguments follow the placeholder order: notice id, then user id, then type value.
		db.delete(TABLE_HOTDATAS, sql.toString(), new String[] { noticeId, userId, type.value() + "" });
	}

	public void deleteHotData(String noticeId, String hotData, CirclePartType type, String userId) {
		StringBuffer sql = new StringBuffer();
		sql.append( NOTICEID).append("=? ");
		sql.append(" and ").append(BELONGUSERID).append("=? ");
		sql.append(" and ").append(CIRCLEPARTTYPE).append("=? ");
		sql.append(" and ").append( HOTDATAID).append("=? ");
		// The hot-data id is bound last because its condition is appended last.
		db.delete(TABLE_HOTDATAS, sql.toString(), new String[] { noticeId, userId, type.value() + "" , hotData});
	}

	public void insertHotDatas(List<NoticeHotDataDTO> dtos,String nopticeId, CirclePartType type, String userId) {
		// Null or empty lists return before any transaction starts.
		if(dtos==null||dtos.size()<=0){
			return;
		}
		// Every insertHotData call runs inside this transaction, so all deletes and inserts of the
		// batch commit together once setTransactionSuccessful has run.
		db.beginTransaction();
		for(NoticeHotDataDTO dto : dtos){
			insertHotData(dto, nopticeId, type, userId);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void insertHotData(NoticeHotDataDTO dto, String nopticeId, CirclePartType type, String userId) {
		// Deleting first keeps one row per hot-data id in the scope, since insert always adds a
		// new row with a fresh _id.
		deleteHotData(nopticeId,dto.getId(), type, userId);
		ContentValues cv = new ContentValues();
		cv.put(APPDOWNLOADURL, dto.getAppDownloadUrl());
		cv.put(APPNAME, dto.getAppName());
		cv.put(APPPACKAGENAME, dto.getAppPackageName());
		cv.put(CONTENT, dto.getContent());
		cv.put(HOTDATAID, dto.getId());
		cv.put(IMAGEURL, dto.getImageUrl());
		cv.put(RECOMMENDID, dto.getRecommendId());
		cv.put(TITLE, dto.getTitle());
		cv.put(URL, dto.getUrl());
		cv.put(LABEL, dto.getLabel());
		cv.put(TYPE, dto.getType());
		cv.put(BELONGUSERID, userId);
		cv.put(CIRCLEPARTTYPE, type.value());
		// The row is filed under the nopticeId argument, not under any notice id the item holds.
		cv.put(NOTICEID, nopticeId);
		db.insert(TABLE_HOTDATAS, null, cv);
	}

	/**
	 * TABLE_HOTDATAS
	 */
	public static final class HotDatasColumns {

		public static final String HOTDATAID = "hotDataId";

		public static final String NOTICEID = "noticeId";

		public static final String CONTENT = "content";
		
		public static final String LABEL = "label";

		public static final String FROMWHERE = "fromWhere";

		public static final String IMAGEURL = "imageurl";

		public static final String RECOMMENDID = "recommendId";

		public static final String TITLE = "title";

		public static final String APPNAME = "appName";

		public static final String TYPE = "type";

		public static final String APPDOWNLOADURL = "appDownloadUrl";

		public static final String APPPACKAGENAME = "appPackageName";

		public static final String URL = "url";

		public static final String BELONGUSERID = "belongUserId";

		public static final String CIRCLEPARTTYPE = "CirclePartType";

	}

	/**
	 * Column order here does not affect reads, because they look up columns by name.
	 */
	public static void tableCreate(SQLiteDatabase db) {
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append("CREATE TABLE ").append(TABLE_HOTDATAS).append("(");
		mBuffer.append(BaseColumns._ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		mBuffer.append(APPDOWNLOADURL).append(" TEXT,");
		mBuffer.append(APPNAME).append(" TEXT,");
		mBuffer.append(APPPACKAGENAME).append(" TEXT,");
		mBuffer.append(BELONGUSERID).append(" TEXT,");
		// INTEGER matches the int from type.value() that insertHotData stores.
		mBuffer.append(CIRCLEPARTTYPE).append(" INTEGER,");
		mBuffer.append(CONTENT).append(" TEXT,");
		mBuffer.append(FROMWHERE).append(" TEXT,");
		mBuffer.append(HOTDATAID).append(" TEXT,");
		mBuffer.append(IMAGEURL).append(" TEXT,");
		mBuffer.append(LABEL).append(" TEXT,");
		mBuffer.append(NOTICEID).append(" TEXT,");
		mBuffer.append(RECOMMENDID).append(" TEXT,");
		mBuffer.append(TITLE).append(" TEXT,");
		mBuffer.append(TYPE).append(" TEXT,");
		mBuffer.append(URL).append(" TEXT");
		mBuffer.append(");");
		db.execSQL(mBuffer.toString());
	}

	public static void tableUpdate(SQLiteDatabase db, int oldVersion) {

	}

}
