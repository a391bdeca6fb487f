/*
 * Defines the Circles table, which holds cached circle notices for several feeds at once, and the
 * column-name constants every reader and writer of that table uses. Rows from different feeds are
 * told apart only by the belongUserId, CirclePartType and topicParentId columns; nothing in the
 * schema makes a notice id unique. The table is built by tableCreate when the helper creates a new
 * database.
 */
package com.jh.circle.localcache;

import android.database.sqlite.SQLiteDatabase;

public class CirclesDAO {

	/**
	 * 圈子表名
	 */
	public static final String TABLE_CIRCLES="Circles";
	/**
	 * 建表
	 */
	public static void tableCreate(SQLiteDatabase db) {
		// The statement is built from the CirclesColumns constants, so column names stay identical
		// to those the DAOs pass to getColumnIndex and ContentValues.
		StringBuffer buffer=new StringBuffer();
		buffer.append("CREATE TABLE ").append(TABLE_CIRCLES).append("(");
		// The _id key is generated by SQLite; callers never set it, so it does not stop the same
		// notice from being stored more than once.
		buffer.append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
		buffer.append(CirclesColumns.ANDROIDPACKAGE).append(" TEXT,");
		buffer.append(CirclesColumns.APPDOWNLOADURL).append(" TEXT,");
		buffer.append(CirclesColumns.APPID).append(" TEXT,");
		buffer.append(CirclesColumns.APPNAME).append(" TEXT,");
		buffer.append(CirclesColumns.APPTYPE).append(" INTEGER,");
		buffer.append(CirclesColumns.CONTENT).append(" TEXT,");
		buffer.append(CirclesColumns.CURRENTCHECKTYPE).append(" TEXT,");
		buffer.append(CirclesColumns.CURRENTSTATUS).append(" TEXT,");
		buffer.append(CirclesColumns.DATA).append(" TEXT,");
		buffer.append(CirclesColumns.DATEMILLISECOND).append(" INTEGER,");
		buffer.append(CirclesColumns.NOTICEID).append(" TEXT,");
		buffer.append(CirclesColumns.INVALID).append(" INTEGER,");
		buffer.append(CirclesColumns.ISOPACKAGE).append(" TEXT,");
		buffer.append(CirclesColumns.LABEL).append(" TEXT,");
		buffer.append(CirclesColumns.PHOTOURL).append(" TEXT,");
		buffer.append(CirclesColumns.SMPHOTOURL).append(" TEXT,");
		buffer.append(CirclesColumns.SOURCE).append(" INTEGER,");
		buffer.append(CirclesColumns.SOURCENAME).append(" TEXT,");
		buffer.append(CirclesColumns.SUBTIME).append(" TEXT,");
		buffer.append(CirclesColumns.TITLE).append(" TEXT,");
		buffer.append(CirclesColumns.UNIONCHECKRECORDS).append(" TEXT,");
		buffer.append(CirclesColumns.USERICON).append(" TEXT,");
		buffer.append(CirclesColumns.USERID).append(" TEXT,");
		buffer.append(CirclesColumns.USERNAME).append(" TEXT,");
		buffer.append(CirclesColumns.HASMORECOMMENT).append(" INTEGER,");
		buffer.append(CirclesColumns.HEAT).append(" INTEGER,");
		buffer.append(CirclesColumns.PACKET).append(" TEXT,");
		// Holds the activity id for detail feeds, which ActivitysDetailDAO filters on together
		// with owner and part type.
		buffer.append(CirclesColumns.TOPICPARENTID).append(" TEXT,");
		buffer.append(CirclesColumns.CIRCLEPARTTYPE).append(" INTEGER,");
		buffer.append(CirclesColumns.SEND_STATE).append(" INTEGER,");
		// The last column closes without a trailing comma; a column added after it needs one
		// before it.
		buffer.append(CirclesColumns.BELONGUSERID).append(" TEXT");
		buffer.append(");");
		db.execSQL(buffer.toString());
	}
	
	/**
	 * Empty, so an existing database keeps its Circles table as first created, and a column added
	 * to tableCreate exists only in databases created after that change.
	 */
	public static void tableUpdate(SQLiteDatabase db, int oldVersion){
	}
	
	/**
	 * These strings are the stored column names; renaming a constant changes the name the code
	 * queries, while existing databases keep the old name because tableUpdate alters nothing.
	 */
	public static final class CirclesColumns{
		/**第三方应用包名*/
		public static final String ANDROIDPACKAGE="AndroidPackage";
		/**下载地址*/
		public static final String APPDOWNLOADURL="AppDownloadUrl";
		/**应用ID*/
		public static final String APPID="AppId";
		/**应用Name*/
		public static final String APPNAME="AppName";
		/**应用类型*/
		public static final String APPTYPE="AppType";
		/**内容*/
		public static final String CONTENT="Content";
		/**类型*/
		public static final String CURRENTCHECKTYPE="CurrentCheckType";
		/**状态*/
		public static final String CURRENTSTATUS="CurrentStatus";
		/**数据*/
		public static final String DATA="Data";
		/**毫秒*/
		public static final String DATEMILLISECOND="DateMillisecond";
		/**id*/
		public static final String NOTICEID="NoticeId";
		/**无效的*/
		public static final String INVALID="Invalid";
		/**ios包名*/
		public static final String ISOPACKAGE="IsoPackage";
		/**标签*/
		public static final String LABEL="Label";
		/**图片的路径*/
		public static final String PHOTOURL="PhotoUrl";
		/**小图标路径*/
		public static final String SMPHOTOURL="SmPhotoUrl";
		/**源*/
		public static final String SOURCE="Source";
		/**源的名称*/
		public static final String SOURCENAME="SourceName";
		/**发布的时间*/
		public static final String SUBTIME="SubTime";
		/**标题*/
		public static final String TITLE="Title";
		/**联合的检查记录*/
		public static final String UNIONCHECKRECORDS="UnionCheckRecords";
		/**创建者ICON*/
		public static final String USERICON="UserIcon";
		/**创建者id*/
		public static final String USERID="UserId";
		/**创建者名称*/
		public static final String USERNAME="UserName";
		
		/**是否还有更多的评论*/
		public static final String HASMORECOMMENT="HasMoreComment";
		/**热度*/
		public static final String HEAT="heat";
		/**包装*/
		public static final String PACKET="Packet";
		/**话题的父ID*/
		public static final String TOPICPARENTID="topicParentId";
		/**圈子的类型*/
		public static final String CIRCLEPARTTYPE="CirclePartType";
		/**发送的状态*/
		public static final String SEND_STATE = "sendstate";
		/**圈子账户id*/
		public static final String BELONGUSERID = "belongUserId";
	}

}
