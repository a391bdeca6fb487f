/*
 * Stores and reads hot-data records in the hotdata table through the shared DBHelper connection.
 * Writes go straight to DBHelper.mDB, and batch writes run inside one transaction. Reads build a
 * SELECT with DBHelper.selectSql, run it through BaseDao.rawQuery and turn the cursor into HotData
 * objects with convertHotData. initValue is the single mapping from a HotData to column values,
 * used by every insert, replace and update.
 */
package com.jh.square.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jh.square.bean.HotData;

import java.util.ArrayList;
import java.util.List;

public class HotDataDao {
	private static HotDataDao instance;
	/**
	 * Static but assigned in the constructor; it refers to the same DBHelper singleton that
	 * DBHelper.getInstance returns.
	 */
	private static DBHelper mDBHepler;
	private String sql = "";

	/**
	 * Scratch values that each method rebuilds before use; nothing in them carries over from one
	 * call to the next.
	 */
	private String whereClause = "";
	private String[] selectionArgs = null;
	private String[] whereArgs = null;

	private BaseDao mBaseDao = null;
	private Context mContext = null;

	private HotDataDao(Context context) {
		mDBHepler = DBHelper.getInstance(context);
		mBaseDao = new BaseDao(context);
		mContext = context;
	}

	public static synchronized HotDataDao getInstance(Context context) {
		if (instance == null) {
			instance = new HotDataDao(context);
		}
		return instance;
	}

	/**
	 * 批量插入热点数据
	 * 
	 * @param hotDataList
	 */
	public boolean insertHotDataBat(List<HotData> hotDataList) {
		// An empty or null list counts as success and opens no transaction.
		if (hotDataList == null || hotDataList.size() == 0) {
			return true;
		}
		mDBHepler.mDB.beginTransaction();
		try {
			for (HotData hotData : hotDataList) {
				// initValue never sets _id, and hotdata has no other unique column, so replace
				// adds a new row rather than overwriting one with the same id or recommendid.
				mDBHepler.mDB.replace("hotdata", null, initValue(hotData));
			}
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			// On failure the transaction ends without being marked successful, so it rolls back,
			// and the method returns false.
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNoticePraise");
			mDBHepler.mDB.endTransaction();
			return false;
		}
		// Ends the transaction marked successful, which commits all rows written in the loop
		// together.
		mDBHepler.mDB.endTransaction();
		return true;
	}

	/**
	 * 插入热点数据
	 * 
	 * @param hotData
	 */
	public boolean insertHotData(HotData hotData) {
		mDBHepler.mDB.beginTransaction();
		try {
			mDBHepler.mDB.replace("hotdata", null, initValue(hotData));
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNoticePraise");
			mDBHepler.mDB.endTransaction();
			return false;
		}
		mDBHepler.mDB.endTransaction();
		return true;
	}

	/**
	 * Puts every column except _id, with fromWhere taken from getWhere. The keys must match the
	 * column names in DBHelper.createHotDataTable.
	 */
	private ContentValues initValue(HotData hotData) {
		ContentValues values = new ContentValues();

		values.put("appdownloadurl", hotData.getAppDownloadUrl());
		values.put("appname", hotData.getAppName());
		values.put("apppackagename", hotData.getAppPackageName());
		values.put("content", hotData.getContent());
		values.put("id", hotData.getId());
		values.put("imageurl", hotData.getImageUrl());
		values.put("recommendid", hotData.getRecommendId());
		values.put("title", hotData.getTitle());
		values.put("type", hotData.getType());
		values.put("url", hotData.getUrl());
		values.put("label", hotData.getLabel());
		values.put("fromWhere", hotData.getWhere());
		values.put("noticeid", hotData.getNoticeId());
		return values;
	}

	/**
	 * Returns true whenever delete does not throw, including when no row matched. Every row with
	 * that id is removed.
	 */
	public boolean deleteHotDataById(String id) {
		whereClause = String.format("%s = ? ", "id");
		whereArgs = new String[] { id };
		try {
			mDBHepler.mDB.delete("hotdata", whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean deleteHotDataByRecommendId(String recommendId) {
		whereClause = String.format("%s = ? ", "recommendid");
		whereArgs = new String[] { recommendId };
		try {
			mDBHepler.mDB.delete("hotdata", whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 更新热度值
	 * 
	 * @param hotData
	 */
	public void updateHotData(HotData hotData) {
		whereClause = "id" + "=?";
		whereArgs = new String[] { hotData.getId() };
		// initValue supplies every column, so each matching row is fully rewritten from hotData,
		// not only the changed fields.
		mDBHepler.mDB.update("hotdata", initValue(hotData), whereClause, whereArgs);
	}

	/**
	 * 更新热度值
	 * 
	 * @param hotData
	 */
	public void updateHotDataByRecommentId(HotData hotData) {
		whereClause = "recommendid" + "=?";
		whereArgs = new String[] { hotData.getRecommendId() };
		mDBHepler.mDB.update("hotdata", initValue(hotData), whereClause, whereArgs);
	}

	/**
	 * 查询所有热点数据
	 */
	public List<HotData> getHotData() {
		// An empty where string leaves only "where 1=1", so every row is returned.
		sql = mDBHepler.selectSql("hotdata", "");
		Cursor cursor = mBaseDao.rawQuery(sql, null);
		return convertHotData(cursor);
	}

	/**
	 * 查询单个热点数据
	 */
	public HotData getHotDataById(String id) {
		HotData item = null;
		whereClause = String.format(" and %s = ? ", "id");
		selectionArgs = new String[] { id };
		sql = mDBHepler.selectSql("hotdata", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		List<HotData> hotDataList = convertHotData(cursor);
		// id is not unique in hotdata, so with several matches only the first row from the cursor
		// is returned; no match gives null.
		if (hotDataList != null && hotDataList.size() > 0) {
			item = hotDataList.get(0);
		}
		return item;
	}

	/**
	 * 查询单个热点数据
	 */
	public HotData getHotDataByRecommentId(String id) {
		HotData item = null;
		whereClause = String.format(" and %s = ? ", "recommendid");
		selectionArgs = new String[] { id };
		sql = mDBHepler.selectSql("hotdata", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		List<HotData> hotDataList = convertHotData(cursor);
		if (hotDataList != null && hotDataList.size() > 0) {
			item = hotDataList.get(0);
		}
		return item;
	}

	/**
	 * Reads columns by name and closes the cursor in every case. fromWhere and noticeid are not
	 * read back, so this method leaves those fields unset. Any exception, including one from a
	 * null cursor, ends the loop and returns the rows gathered so far.
	 */
	private List<HotData> convertHotData(Cursor c) {

		List<HotData> hotDataList = new ArrayList<HotData>();
		try {
			while (c.moveToNext()) {
				HotData hotData = new HotData();
				hotData.setAppDownloadUrl(c.getString(c
						.getColumnIndex("appdownloadurl")));
				hotData.setAppName(c.getString(c.getColumnIndex("appname")));
				hotData
						.setAppPackageName(c.getString(c.getColumnIndex("apppackagename")));
				hotData.setContent(c.getString(c.getColumnIndex("content")));
				hotData.setId(c.getString(c.getColumnIndex("id")));
				hotData.setImageUrl(c.getString(c.getColumnIndex("imageurl")));
				hotData.setRecommendId(c.getString(c.getColumnIndex("recommendid")));
				hotData.setTitle(c.getString(c.getColumnIndex("title")));
				hotData.setType(c.getInt(c.getColumnIndex("type")));
				hotData.setLabel(c.getString(c.getColumnIndex("label")));
				hotData.setUrl(c.getString(c.getColumnIndex("url")));
				hotDataList.add(hotData);
			}
		} catch (Exception e) {

		}finally{
			if (c != null) {
				c.close();
			}
		}
		return hotDataList;
	}


	/**
	 * 批量删除热点数据
	 */
	public boolean deleteHotDataByNoticeId(String noticeId) {
		whereClause = String.format("%s = ? ", "noticeid");
		whereArgs = new String[] { noticeId };
		try {
			mDBHepler.mDB.delete("hotdata", whereClause, whereArgs);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 批量插入热搜数据
	 */
	public boolean addHotDataList(List<HotData> list, String noticeId,int where) {

		if (list == null || list.size() == 0) {
			return true;
		}

		mDBHepler.mDB.beginTransaction();
		try {
			for (HotData item : list) {
				// Writes noticeId and where into the caller's own HotData objects before each
				// insert, so the list's items keep these values afterwards.
				item.setNoticeId(noticeId);
				item.setWhere(where);
				mDBHepler.mDB.insert("hotdata", null, initValue(item));
			}
			mDBHepler.mDB.setTransactionSuccessful();

		} catch (Exception e) {
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addHotDataList");
			mDBHepler.mDB.endTransaction();
			return false;
		}
		mDBHepler.mDB.endTransaction();
		return true;
	}

	/**
	 * 查询对应消息的热搜数据
	 */
	public List<HotData> getHotDataByNoticeId(String noticeId,String fromWhere) {
		// fromWhere arrives as text but is compared with an INTEGER column. SQLite applies the
		// column's numeric affinity to the bound value, so "2" matches a stored 2.
		whereClause = String.format(" and %s = ? and %s = ?", "noticeid","fromWhere");
		selectionArgs = new String[] { noticeId,fromWhere };
		sql = mDBHepler.selectSql("hotdata", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertHotData(cursor);
	}
	
	
	public void clear(){
		whereClause = "";
		whereArgs = null;
		// With an empty where clause, SQLiteDatabase.delete removes every row of hotdata.
		mDBHepler.mDB.delete("hotdata", whereClause, whereArgs);
	}

}
