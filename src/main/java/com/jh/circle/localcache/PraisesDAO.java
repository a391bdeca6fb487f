/*
 * Keeps praise ("like") records in the SQLite table Praises, each filed under a notice id, an
 * owning belongUserId and a CirclePartType. Reads turn each row into a NoticePraiseDTO, either for
 * one notice or for all of an owner's rows. insertPraise first deletes any row with the same
 * notice, praise id, owner and type, so reinserting a praise replaces it instead of duplicating
 * it. The bulk insert and the per-notice delete call PraiseStatusManager.refresh() after changing
 * rows; the single-praise delete and insert do not. tableCreate builds the schema from the
 * PraisesColumns names.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.common.app.application.AppSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PraisesDAO {

	/** 待用于拼接成存储点赞数据表的SQL语句 */
	public static final String TABLE_PRAISES = "Praises";
	/**
	 * Writable handle from the CircleSQLiteOpenHelper singleton, the same helper PersonalShareDAO
	 * uses.
	 */
	private SQLiteDatabase db;

	public PraisesDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * These names are used both by tableCreate and by every query and insert, so renaming one
	 * changes the schema and the SQL together.
	 */
	public static final class PraisesColumns {
		/** 点赞ID */
		public static final String PRAISEID = "praiseId";
		/** 该点赞对应的noticeId */
		public static final String NOTICEID = "noticeId";
		public static final String BELONGUSERID = "belongUserId";
		public static final String CIRCLEPARTTYPE = "CirclePartType";
		public static final String USERID = "userId";
		public static final String USERNAME = "userName";
		public static final String PRAISETIME = "praiseTime";
		public static final String USERPHOTO = "userPhoto";
		public static final String AppID = "AppID";
		public static final String ISREAD = "isRead";
	}

	/**得到的某个分享或话题的点赞列表*/
	public List<NoticePraiseDTO> getNoticePraiseList(String noticeId,
			CirclePartType circlePartType, String belongUserId) {
		// Filters on notice id, owner and part type; there is no ORDER BY, so rows arrive in
		// whatever order SQLite returns them.
		List<NoticePraiseDTO> praiseDTOs = new ArrayList<NoticePraiseDTO>();
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append(TABLE_PRAISES);
		buffer.append(" where ").append(PraisesColumns.NOTICEID)
				.append("=? ");
		buffer.append(" and ").append(PraisesColumns.BELONGUSERID).append("=? ");
		buffer.append(" and ").append(PraisesColumns.CIRCLEPARTTYPE)
				.append("=? ");
		try {
			cursor = db.rawQuery(buffer.toString(), new String[] { noticeId,
					belongUserId, circlePartType.value() + "" });
			if(cursor != null){
				while(cursor.moveToNext()){
					NoticePraiseDTO praiseDTO = new NoticePraiseDTO();
					praiseDTO.setNoticeId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.NOTICEID)));
					praiseDTO.setSupport_UId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERID)));
					praiseDTO.setUserName(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERNAME)));
					praiseDTO.setUserPhotoUrl(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERPHOTO)));
					// praiseTime is declared TEXT, so SQLite stores the millisecond count as text;
					// getLong converts it back to a number.
					praiseDTO.setSupportTime(new Date(cursor.getLong(cursor
							.getColumnIndex(PraisesColumns.PRAISETIME))));
					praiseDTO.setId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.PRAISEID)));
					praiseDTO.setAppId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.AppID)));
					praiseDTOs.add(praiseDTO);
				}
			}
		} catch (SQLException e) {
		} finally {
			// A swallowed SQLException still reaches this close, and the caller gets an empty or
			// partial list.
			if (cursor != null) {
				cursor.close();
			}
		}
		return praiseDTOs;
	}
	
	/**得到的所有的分享点赞列表*/
	public List<NoticePraiseDTO> getNotices(String belongUserId) {
		// Returns every praise stored under the owner, across all notices and part types.
		List<NoticePraiseDTO> praiseDTOs = new ArrayList<NoticePraiseDTO>();
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append(TABLE_PRAISES);
		buffer.append(" where ").append(PraisesColumns.BELONGUSERID)
				.append("=? ");
		try {
			// Only belongUserId is bound; no notice or part type filter is applied.
			cursor = db.rawQuery(buffer.toString(), new String[] { belongUserId });
			if(cursor != null){
				while(cursor.moveToNext()){
					NoticePraiseDTO praiseDTO = new NoticePraiseDTO();
					praiseDTO.setNoticeId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.NOTICEID)));
					praiseDTO.setSupport_UId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERID)));
					praiseDTO.setUserName(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERNAME)));
					praiseDTO.setUserPhotoUrl(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.USERPHOTO)));
					praiseDTO.setSupportTime(new Date(cursor.getLong(cursor
							.getColumnIndex(PraisesColumns.PRAISETIME))));
					praiseDTO.setId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.PRAISEID)));
					praiseDTO.setAppId(cursor.getString(cursor
							.getColumnIndex(PraisesColumns.AppID)));
					praiseDTOs.add(praiseDTO);
				}
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return praiseDTOs;
	}
	
	/*根据话题Id和circlePartType删除点赞数据信息*/
	public void deletePraises(String noticeId, CirclePartType circlePartType,String belongUserId) {
		StringBuffer buffer = new StringBuffer();
		// Clears all praises of one notice for the given owner and part type; praise ids are not
		// considered.
		buffer.append(PraisesColumns.NOTICEID).append("=? ");
		buffer.append(" and ").append(PraisesColumns.BELONGUSERID).append("=? ");
		buffer.append(" and ").append(PraisesColumns.CIRCLEPARTTYPE).append("=? ");
		db.delete(TABLE_PRAISES, buffer.toString(), new String[]{noticeId,belongUserId,circlePartType.value()+""});
		// The status manager is refreshed after the delete, so it no longer holds these praises.
		PraiseStatusManager.getInstance().refresh();
	}
	
	/*根据点赞id,circlePartType删除某点赞数据信息*/
	public void deletePraise(String noticeId, String praiseId,
			CirclePartType circlePartType,String belongUserId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(PraisesColumns.NOTICEID).append("=? ");
		buffer.append(" and ").append(PraisesColumns.BELONGUSERID).append("=? ");
		// Clause order (notice, owner, praise id, part type) must match the bind array below.
		buffer.append(" and ").append(PraisesColumns.PRAISEID).append("=? ");
		buffer.append(" and ").append(PraisesColumns.CIRCLEPARTTYPE).append("=? ");
		db.delete(TABLE_PRAISES, buffer.toString(), new String[] { noticeId,belongUserId, praiseId,circlePartType.value() + "" });
	}
	
	/**
	 * Inserts praises in one transaction. When the caller already holds a transaction, as
	 * insertPersonalShares does, this one nests inside it. The status refresh runs after the
	 * inserts, and even for a null or empty list.
	 */
	public void insertPraises(List<NoticePraiseDTO> praises,
			CirclePartType circlePartType,String belongUserId) {
		if (praises != null && praises.size() > 0) {
			db.beginTransaction();
			try {
				for (NoticePraiseDTO praise : praises) {
					insertPraise(praise, circlePartType ,belongUserId);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		PraiseStatusManager.getInstance().refresh();
	}
	
	/*插入一条点赞信息*/
	public void insertPraise(NoticePraiseDTO praise,
			CirclePartType circlePartType,String belongUserId) {
		// The table has no unique constraint on praiseId, so this delete is what stops repeated
		// inserts of the same praise from piling up as duplicate rows.
		deletePraise(praise.getNoticeId(), praise.getId(), circlePartType ,belongUserId );
		ContentValues values = new ContentValues();
		values.put(PraisesColumns.PRAISEID, praise.getId());
		values.put(PraisesColumns.NOTICEID, praise.getNoticeId());
		values.put(PraisesColumns.USERID, praise.getSupport_UId());
		values.put(PraisesColumns.USERNAME, praise.getUserName());
		values.put(PraisesColumns.USERPHOTO, praise.getUserPhotoUrl());
		// getSupportTime() must be non-null, since getTime() is called on it.
		values.put(PraisesColumns.PRAISETIME, praise.getSupportTime().getTime());
		values.put(PraisesColumns.BELONGUSERID, belongUserId);
		values.put(PraisesColumns.CIRCLEPARTTYPE, circlePartType.value());
		// A null or empty AppId falls back to the running app's id, so stored rows always carry
		// some app id.
		values.put(PraisesColumns.AppID, TextUtils.isEmpty(praise.getAppId()) ? AppSystem.getInstance().getAppId() : praise.getAppId());
		db.insert(TABLE_PRAISES, null, values);
	}
	
	/*创建点赞表*/
	public static void tableCreate(SQLiteDatabase db) {
		// _id is an autoincrement primary key; praiseId is plain TEXT, and duplicates are kept out
		// only by insertPraise's delete step.
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE ").append(TABLE_PRAISES).append("(")
				.append(BaseColumns._ID)
				.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
				.append(PraisesColumns.BELONGUSERID).append(" TEXT,")
				.append(PraisesColumns.CIRCLEPARTTYPE).append(" INTEGER,")
				.append(PraisesColumns.NOTICEID).append(" TEXT,")
				.append(PraisesColumns.PRAISEID).append(" TEXT,")
				.append(PraisesColumns.PRAISETIME).append(" TEXT,")
				.append(PraisesColumns.USERID).append(" TEXT,")
				.append(PraisesColumns.USERNAME).append(" TEXT,")
				.append(PraisesColumns.AppID).append(" TEXT,")
				.append(PraisesColumns.ISREAD).append(" INTEGER,")
				.append(PraisesColumns.USERPHOTO).append(" TEXT);");
		db.execSQL(buffer.toString());
	}
	
	/**
	 * Makes no schema change for any oldVersion, so the table keeps the layout that tableCreate
	 * built.
	 */
	public static void tableUpdate(SQLiteDatabase db, int oldVersion) {

	}
}
