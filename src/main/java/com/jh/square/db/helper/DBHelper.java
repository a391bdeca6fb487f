/*
 * Opens and versions the app's SQLite database as one shared instance, and builds the schema for
 * its six tables as SQL strings. getInstance creates the helper on its first call, and the
 * constructor opens the database at once into the public mDB field, which DAO classes use
 * directly. onCreate runs each table-building method. onUpgrade drops five tables and then reruns
 * onCreate, so rows cached in those tables are lost on a version change. selectSql gives callers a
 * base SELECT to which they append their own conditions.
 */
package com.jh.square.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "appsquare.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * drops and rebuilds the cached tables.
	 */
	private static final int DB_VERSION = 3;

	/**
	 * Kept for the life of the process once built, so only the Context from the first getInstance
	 * call is ever used.
	 */
	private static DBHelper mInstance = null;
	private Context con;

	/**
	 * Opened once in the constructor and shared by every caller, who use it without opening or
	 * closing it themselves.
	 */
	public SQLiteDatabase mDB = null;
	private static final String CREATE = "CREATE TABLE IF NOT EXISTS ";
	private static final String ALTER = "ALTER TABLE ";


	private DBHelper(Context context) throws SQLiteException {
		super(context, DB_NAME, null, DB_VERSION);
		con = context;
		// Opening here rather than lazily means onCreate or onUpgrade runs inside the first
		// getInstance call. If the writable open throws, the helper falls back to a readable
		// handle.
		try {
	        mDB = getWritableDatabase();
        } catch (Exception e) {
	        mDB = getReadableDatabase();
        }
	}
	
	public static synchronized DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createNoticeTable());
		db.execSQL(createBBSNoticeTable());
		db.execSQL(createNoticeCommentTable());
		db.execSQL(createNoticePraiseTable());
		db.execSQL(createHotDataTable());
		db.execSQL(createHotTopicTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// noticetopic is not in this list. Because its CREATE uses IF NOT EXISTS, onCreate leaves
		// that table and its rows as they are, while the other five are rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS noticepraise");
		db.execSQL("DROP TABLE IF EXISTS noticecomment");
		db.execSQL("DROP TABLE IF EXISTS hotdata");
		db.execSQL("DROP TABLE IF EXISTS noticemain");
		db.execSQL("DROP TABLE IF EXISTS bbsnoticemain");
		onCreate(db);
	}

	/**
	 * Queries with LIMIT 0, so no rows are read but the cursor still carries the table's column
	 * names. Returns false if the column is absent, if the table is missing or if the query
	 * throws.
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			return (cursor != null && cursor.getColumnIndex(columnName) != -1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also covers the early return inside the try block.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * The constant 1=1 lets callers append conditions that begin with " and ", or pass an empty
	 * string to get all rows. For example, selectSql("hotdata", " and id = ? ") yields "select *
	 * from hotdata where 1=1  and id = ? ".
	 */
	public String selectSql(String table, String where) {
		return "select * from " + table + " where 1=1 " + where;
	}
	
	/**
	 * 创建消息表
	 */
	private String createNoticeTable() {
		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("noticemain");
		sql.append(" ( ");
		// noticeid is the primary key, so no two rows in this table can share one.
		sql.append("noticeid").append(" VARCHAR PRIMARY KEY , ");
		sql.append("userid").append(" VARCHAR , ");
		sql.append("username").append(" VARCHAR , ");
		sql.append("userphoto").append(" VARCHAR , ");
		sql.append("content").append(" VARCHAR , ");
		sql.append("sendtime").append(" INTEGER , ");
		sql.append("photourl").append(" VARCHAR , ");
		sql.append("OWNER_ID").append(" VARCHAR , ");
		sql.append("smphoto_url").append(" VARCHAR , ");
		sql.append("firstpicurl").append(" VARCHAR , ");
		sql.append("urlcontent").append(" VARCHAR , ");
		sql.append("title").append(" VARCHAR , ");
		sql.append("url").append(" VARCHAR , ");
		sql.append("webcontent").append(" VARCHAR , ");
		sql.append("appname").append(" VARCHAR , ");
		sql.append("appid").append(" VARCHAR , ");
		sql.append("apppackagename").append(" VARCHAR , ");
		sql.append("appdownloadurl").append(" VARCHAR , ");
		sql.append("commenttitle").append(" VARCHAR , ");
		sql.append("topicparentid").append(" VARCHAR , ");
		sql.append("packet").append(" VARCHAR , ");
		sql.append("topicsource").append(" INTEGER,  ");
		sql.append("sendstate").append(" INTEGER,  ");
		sql.append("noticetype").append(" INTEGER,  ");
		sql.append("source").append(" INTEGER,  ");
		// The last column has no trailing comma. A column added after it needs a comma added here,
		// or the CREATE statement fails to parse.
		sql.append("hasmorecomment").append(" INTEGER  ");

		sql.append(" ) ");
		return sql.toString();
	}
	
	
	/**
	 * 创建专属消息表
	 */
	private String createBBSNoticeTable() {
		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("bbsnoticemain");
		sql.append(" ( ");
		// Same column list as noticemain, kept in a separate table.
		sql.append("noticeid").append(" VARCHAR PRIMARY KEY , ");
		sql.append("userid").append(" VARCHAR , ");
		sql.append("username").append(" VARCHAR , ");
		sql.append("userphoto").append(" VARCHAR , ");
		sql.append("content").append(" VARCHAR , ");
		sql.append("sendtime").append(" INTEGER , ");
		sql.append("photourl").append(" VARCHAR , ");
		sql.append("OWNER_ID").append(" VARCHAR , ");
		sql.append("smphoto_url").append(" VARCHAR , ");
		sql.append("firstpicurl").append(" VARCHAR , ");
		sql.append("urlcontent").append(" VARCHAR , ");
		sql.append("title").append(" VARCHAR , ");
		sql.append("url").append(" VARCHAR , ");
		sql.append("webcontent").append(" VARCHAR , ");
		sql.append("appname").append(" VARCHAR , ");
		sql.append("appid").append(" VARCHAR , ");
		sql.append("apppackagename").append(" VARCHAR , ");
		sql.append("appdownloadurl").append(" VARCHAR , ");
		sql.append("commenttitle").append(" VARCHAR , ");
		sql.append("topicparentid").append(" VARCHAR , ");
		sql.append("packet").append(" VARCHAR , ");
		sql.append("topicsource").append(" INTEGER,  ");
		sql.append("sendstate").append(" INTEGER,  ");
		sql.append("noticetype").append(" INTEGER,  ");
		sql.append("source").append(" INTEGER,  ");
		sql.append("hasmorecomment").append(" INTEGER  ");

		sql.append(" ) ");
		return sql.toString();
	}

	/**
	 * 创建热门数据表
	 */
	private String createHotDataTable() {

		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("hotdata");
		sql.append(" ( ");

		// _id is the only key. recommendid, id and noticeid have no uniqueness constraint, so
		// several rows may share any of them.
		sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT , ");
		sql.append("recommendid").append(" VARCHAR , ");
		sql.append("title").append(" VARCHAR , ");
		sql.append("url").append(" VARCHAR , ");
		sql.append("imageurl").append(" VARCHAR , ");
		sql.append("type").append(" VARCHAR , ");
		sql.append("content").append(" VARCHAR , ");
		sql.append("appname").append(" VARCHAR , ");
		sql.append("apppackagename").append(" VARCHAR , ");
		sql.append("id").append(" VARCHAR , ");
		sql.append("label").append(" VARCHAR , ");
		// fromWhere is stored as INTEGER. Together with noticeid, it selects the rows returned by
		// HotDataDao.getHotDataByNoticeId.
		sql.append("fromWhere").append(" INTEGER ,  ");
		sql.append("noticeid").append(" VARCHAR , ");
		sql.append("appdownloadurl").append(" VARCHAR ");

		sql.append(" ) ");
		return sql.toString();
	}

	/* 消息评论 */
	private String createNoticeCommentTable() {
		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("noticecomment");
		sql.append(" ( ");
		sql.append("noticecommentid").append(" VARCHAR  PRIMARY KEY , ");
		sql.append("noticeid").append(" VARCHAR , ");
		sql.append("userid").append(" VARCHAR , ");
		sql.append("username").append(" VARCHAR , ");
		sql.append("userphoto").append(" VARCHAR , ");
		sql.append("content").append(" VARCHAR , ");
		sql.append("replyuid").append(" VARCHAR , ");
		sql.append("replyname").append(" VARCHAR , ");
		sql.append("time").append(" INTEGER , ");
		sql.append("isdelete").append(" INTEGER , ");
		sql.append("AppID").append(" TEXT , ");
		sql.append("sendstate").append(" INTEGER ");
		sql.append(" ) ");
		return sql.toString();
	}

	/* 消息点赞 */
	private String createNoticePraiseTable() {
		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("noticepraise");
		sql.append(" ( ");
		sql.append("praiseid").append(" VARCHAR PRIMARY KEY , ");
		sql.append("noticeid").append(" VARCHAR , ");
		sql.append("userid").append(" VARCHAR , ");
		sql.append("username").append(" VARCHAR , ");
		sql.append("userphoto").append(" VARCHAR , ");
		sql.append("time").append(" INTEGER , ");
		sql.append("issupport").append(" INTEGER , ");
		sql.append("issuccess").append(" INTEGER, ");
		sql.append("AppID").append(" TEXT ");
		sql.append(" ) ");
		return sql.toString();
	}
	
	/* 热点话题 */
	private String createHotTopicTable() {
		StringBuffer sql = new StringBuffer();
		sql.append(CREATE);
		sql.append("noticetopic");
		sql.append(" ( ");
		sql.append("topicid").append(" VARCHAR PRIMARY KEY , ");
		sql.append("id").append(" VARCHAR , ");
		sql.append("topicname").append(" VARCHAR, ");
		sql.append("photourl").append(" VARCHAR, ");
		sql.append("count").append(" INTEGER ");
		sql.append(" ) ");
		return sql.toString();
	}

}
