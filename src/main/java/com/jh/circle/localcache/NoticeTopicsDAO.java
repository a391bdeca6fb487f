/*
 * Keeps the topics attached to a notice in the NoticeTopics table, keyed by owning member, notice
 * id and part type. The static tableCreate builds the table on a database it is given. Instances
 * use the writable database from CircleSQLiteOpenHelper to delete, store and read topics. Column
 * names come from NoticTopicsColumns, so the schema and the queries share the same names.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.TopicParamDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：话题
 */
public class NoticeTopicsDAO {
    private SQLiteDatabase db;
    /**
     * Table name shared by the schema and every query.
     */
    public static final String TABLE_NOTICETOPICS = "NoticeTopics";
    
    public NoticeTopicsDAO(Context context) {
        CircleSQLiteOpenHelper helper = CircleSQLiteOpenHelper
                .getInstance(context);
        this.db = helper.getWritableDatabase();
    }
    
    /**
     * 创建话题表
     * 
     * @param db
     */
    public static void tableCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(TABLE_NOTICETOPICS);
        sb.append("(");
        // _id is the only key and no other column is unique, so db.replace in insertNoticeTopics
        // never hits a conflict and always inserts.
        sb.append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
        sb.append(NoticTopicsColumns.CIRCLEPARTTYPE).append(" INTEGER,");
        sb.append(NoticTopicsColumns.NOTICEID).append(" TEXT,");
        sb.append(NoticTopicsColumns.TOPICID).append(" TEXT,");
        sb.append(NoticTopicsColumns.BELONGUSERID).append(" TEXT,");
        sb.append(NoticTopicsColumns.TOPICNAME).append(" TEXT");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * 更新话题表
     * 
     * @param db
     * @param oldVersion
     */
    public static void tableUpdate(SQLiteDatabase db, int oldVersion) {
    }
    
    /**
     * 根据通告id删除话题
     * @param memberId
     * @param noticeId
     * @param partType
     */
    public void deleteNoticeTopics(String memberId, String noticeId,CirclePartType partType){
    	// Removes every topic of one notice for the member and part type.
    	StringBuffer buffer = new StringBuffer();
		buffer.append(NoticTopicsColumns.BELONGUSERID)
				.append("=?");
		buffer.append(" and ").append(NoticTopicsColumns.NOTICEID)
				.append("=?");
		buffer.append(" and ").append(NoticTopicsColumns.CIRCLEPARTTYPE)
				.append("=?");
		db.delete(TABLE_NOTICETOPICS, buffer.toString(), new String[] {
				memberId, noticeId, String.valueOf(partType.value())});
    }
    
    /**
	 * 插入topic
	 * 
	 * @param dataList
	 */
	public boolean insertNoticeTopics(List<TopicParamDTO> dataList,String memberId,String noticeId,CirclePartType partType) {
		
		// 删除之前数据，插入当前数据
		if (dataList != null && dataList.size() != 0) {
			// Reached only for a non-empty list; a null or empty list returns true without
			// touching the table. All deletes and inserts share one transaction.
			db.beginTransaction();
			try {
				for (int i = 0; i < dataList.size(); i++) {
					TopicParamDTO topicHotData = dataList.get(i);
					StringBuffer buffer = new StringBuffer();
					buffer.append(NoticTopicsColumns.BELONGUSERID)
							.append("=?");
					buffer.append(" and ").append(NoticTopicsColumns.TOPICID)
							.append("=?");
					buffer.append(" and ").append(NoticTopicsColumns.NOTICEID)
							.append("=?");
					buffer.append(" and ").append(NoticTopicsColumns.CIRCLEPARTTYPE)
							.append("=?");
					// Deleting the same topic id before inserting leaves one row per topic, even
					// when a topic repeats in dataList or is already stored. Stored topics that
					// are absent from dataList are kept.
					db.delete(TABLE_NOTICETOPICS, buffer.toString(), new String[] {
							memberId, topicHotData.getId(),noticeId, String.valueOf(partType.value())});
					db.replace(TABLE_NOTICETOPICS, null, initValue(topicHotData,memberId,noticeId,partType));
				}
				// Without this call, endTransaction rolls everything back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Returning inside the catch still runs the finally block; because no success was
				// marked, endTransaction discards all rows written in this call.
				return false;
			} finally {
				db.endTransaction();
			}
		}
		return true;
	}
	
	/**
	 * 根据通知获取话题
	 * 
	 * @return List<TopicParamDTO>
	 */
	public List<TopicParamDTO> getNoticeTopics(String  memberId,String noticeId,CirclePartType partType) {
		List<TopicParamDTO> list = new ArrayList<TopicParamDTO>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append(TABLE_NOTICETOPICS);
		buffer.append(" where ").append(NoticTopicsColumns.BELONGUSERID).append("=?");
		buffer.append(" and ").append(NoticTopicsColumns.NOTICEID).append("=?");
		buffer.append(" and ").append(NoticTopicsColumns.CIRCLEPARTTYPE).append("=?");
		Cursor c = null;
		try {
			// The part type binds as the decimal string of its value, matching the INTEGER column
			// under SQLite's type affinity.
			c = db.rawQuery(buffer.toString(), new String[] {memberId,noticeId,String.valueOf(partType.value()) });
            if (c != null) {
            	while (c.moveToNext()) {
                	TopicParamDTO data = new TopicParamDTO();
                	data.setId(c.getString(c.getColumnIndex(NoticTopicsColumns.TOPICID)));
                	data.setTopic(c.getString(c.getColumnIndex(NoticTopicsColumns.TOPICNAME)));
            		list.add(data);
                }
            }
		} catch (SQLException e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		 // Empty when nothing matches or when a SQLException was swallowed.
		 return list;
	}
	
	/**
	 * 初始化话题数据
	 * 
	 * @param data
	 * 
	 * @return ContentValues
	 */
	private ContentValues initValue(TopicParamDTO data,String  memberId,String noticeId,CirclePartType partType) {
		// _id is left out so SQLite assigns it.
		ContentValues values = new ContentValues();
		values.put(NoticTopicsColumns.TOPICID, data.getId());
		values.put(NoticTopicsColumns.TOPICNAME, data.getTopic());
		values.put(NoticTopicsColumns.BELONGUSERID, memberId);
		values.put(NoticTopicsColumns.NOTICEID, noticeId);
		values.put(NoticTopicsColumns.CIRCLEPARTTYPE, partType.value());
	    return values;
	}
	
	/**
	 * 话题表NoticeTopics的列名
	 */
	public static final class NoticTopicsColumns { 
		/**
		 * Column names used by tableCreate, by the query filters and by initValue.
		 */
		public static final String CIRCLEPARTTYPE = "CirclePartType";
		/** 通告id */
		public static final String NOTICEID = "noticeId";
		/** 话题id */
		public static final String TOPICID = "topicId";
		/** 所属用户id */
		public static final String BELONGUSERID = "belongUserId";
		/**话题内容*/
		public static final String TOPICNAME = "topicName";
	}
	
	
	
}
