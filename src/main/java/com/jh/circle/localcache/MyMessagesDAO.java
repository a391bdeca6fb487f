/*
 * Stores a member's comment and praise notifications in a local SQLite database from
 * CircleSQLiteOpenHelper, and reads them back. Inserting a comment or praise first rewrites the
 * matching Circles row for the notice, then writes the Comments or Praises row with isRead set to
 * 0. Reads join Circles to Comments or Praises on notice id, owning member and part type, filtered
 * to the member and the newMessage part type. A comment or praise is therefore returned or counted
 * only while its Circles row exists. Counts include only unread rows, and
 * updateNoticeMessageStatus marks both tables read.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.NoticeMessage;
import com.jh.circle.messagecenter.CommentMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：我的消息
 */
public class MyMessagesDAO {
	
	/**
	 * Writable database taken once in the constructor and shared by every method; nothing here
	 * closes it.
	 */
	private SQLiteDatabase db;
	
	public MyMessagesDAO(Context context) {
        CircleSQLiteOpenHelper helper = CircleSQLiteOpenHelper
                .getInstance(context);
        this.db = helper.getWritableDatabase();
    }
	
	/**
	 * 获取该用户的所有新消息
	 * @param memberId
	 * @return
	 */
	public List<NoticeMessage> getNoitceMessage(String memberId){
		// Comments are appended before praises, so the result is not ordered across the two kinds:
		// comments come newest SubTime first, and praises come in query order.
		List<NoticeMessage> messages = new ArrayList<NoticeMessage>();
		List<NoticeMessage> comments= getComments(memberId);
		if(comments != null && comments.size() > 0 ){
			messages.addAll(comments);
		}
		List<NoticeMessage> praises = getPraises(memberId);
		if(praises!= null && praises.size() > 0 ){
			messages.addAll(praises);
		}
		return messages;
	}
	
	
	
	/**
	 * 获取评论消息
	 * @param memberId
	 * @return
	 */
	private List<NoticeMessage> getComments(String memberId){
		List<NoticeMessage> message = new ArrayList<NoticeMessage>();
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		// Only the Comments columns (b.*) are selected, so the column lookups below read comment
		// fields; Circles serves only as a filter through the join.
		buffer.append("select ")
		.append(" b.* ");
		buffer.append(" from ").append("Circles").append(" as a ");
		buffer.append(" inner join ").append("Comments").append(" as b ");
		buffer.append(" on ").append("a.").append("NoticeId").append("=")
		.append("b.").append("noticeId");
		buffer.append(" and ").append("a.").append("belongUserId").append("=")
		.append("b.").append("belongUserId");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=")
		.append("b.").append("CirclePartType");
		buffer.append(" where ").append("a.").append("belongUserId").append("=?");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=?");
		// Only this query sorts; getPraises has no ORDER BY.
		buffer.append(" order by ").append("SubTime").append(" desc ");
		try {
			// Both placeholders bind as text; the part type is passed as the decimal string of its
			// value.
			cursor = db.rawQuery(buffer.toString(), new String[] { memberId ,
					String.valueOf(CirclePartType.newMessage.value())});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                	NoticeMessage n = new NoticeMessage();
            		n.setMessageId(cursor.getString(cursor.getColumnIndex("commentId")));
            		n.setNoticeid(cursor.getString(cursor.getColumnIndex("noticeId")));
            		n.setUserid(cursor.getString(cursor.getColumnIndex("userId")));
                	n.setUsername(cursor.getString(cursor.getColumnIndex("userName")));
                	n.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                	n.setContent(cursor.getString(cursor.getColumnIndex("commentContent")));
                	// commentTime holds epoch milliseconds written by insertComments through
                	// Date.getTime(), so it converts straight back to a Date.
                	n.setTime(new Date(cursor.getLong(cursor.getColumnIndex("commentTime"))));
                	message.add(n);
                }
            }
        } catch (SQLException e) {
        } finally {
            // A SQLException is swallowed, so a failed query returns the rows read before the
            // failure, possibly none; the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
		return message;
	}
	/**
	 * 获取点赞消息
	 * @param memberId
	 * @return
	 */
	private List<NoticeMessage> getPraises(String memberId){
		// Mirrors getComments but joins Praises and reads the praise id and praiseTime columns.
		List<NoticeMessage> message = new ArrayList<NoticeMessage>();
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("select ")
		.append(" b.* ");
		buffer.append(" from ").append("Circles").append(" as a ");
		buffer.append(" inner join ").append("Praises").append(" as b ");
		buffer.append(" on ").append("a.").append("NoticeId").append("=")
		.append("b.").append("noticeId");
		buffer.append(" and ").append("a.").append("belongUserId").append("=")
		.append("b.").append("belongUserId");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=")
		.append("b.").append("CirclePartType");
		buffer.append(" where ").append("a.").append("belongUserId").append("=?");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=?");
		try {
			cursor = db.rawQuery(buffer.toString(), new String[] { memberId ,
					String.valueOf(CirclePartType.newMessage.value())});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                	NoticeMessage n = new NoticeMessage();
                	n.setMessageId(cursor.getString(cursor.getColumnIndex("praiseId")));
                	n.setNoticeid(cursor.getString(cursor.getColumnIndex("noticeId")));
                	n.setUserid(cursor.getString(cursor.getColumnIndex("userId")));
                	n.setUsername(cursor.getString(cursor.getColumnIndex("userName")));
                	n.setUserPhoto(cursor.getString(cursor.getColumnIndex("userPhoto")));
                	// Praise rows have no text, so the content is set to an empty string rather
                	// than left unset.
                	n.setContent("");
                	n.setTime(new Date(cursor.getLong(cursor.getColumnIndex("praiseTime"))));
                	message.add(n);
                }
            }
        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return message;
	}
	
	
	
	/**
	 * 获取新消息总数
	 * @param memberId
	 * @return
	 */
	public int getNewMessageCount(String memberId){
	    // Sum of unread comments and unread praises; a count whose query throws contributes 0.
	    return getCommentsCount(memberId) + getPraisesCount(memberId);
	}
	/**
	 * 获取评论新消息数量
	 * @param memberId
	 * @return 
	 */
	private int getCommentsCount(String memberId) {
		int count = 0;
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		// Only NoticeId is selected because just the row count is used; the isRead=0 filter limits
		// the count to unread comments.
		buffer.append("select ").append("a.").append("NoticeId");
		buffer.append(" from ").append("Circles").append(" as a ");
		buffer.append(" inner join ").append("Comments").append(" as b ");
		buffer.append(" on ").append("a.").append("NoticeId").append("=")
		.append("b.").append("noticeId");
		buffer.append(" and ").append("a.").append("belongUserId").append("=")
		.append("b.").append("belongUserId");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=")
		.append("b.").append("CirclePartType");
		buffer.append(" where ").append("a.").append("belongUserId").append("=?");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=?");
		buffer.append(" and ").append("b.").append("isRead").append("=0");
		try {
			cursor = db.rawQuery(buffer.toString(), new String[] { memberId ,
					String.valueOf(CirclePartType.newMessage.value())});
			if(cursor != null){
				// getCount is the number of joined rows, so two unread comments on one notice
				// count as 2.
				count = cursor.getCount();
			}
		} catch (SQLException e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * Same as getCommentsCount but over Praises.
	 */
	private int getPraisesCount(String memberId) {
		int count = 0;
		Cursor cursor = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("select ").append("a.").append("NoticeId");
		buffer.append(" from ").append("Circles").append(" as a ");
		buffer.append(" inner join ").append("Praises").append(" as b ");
		buffer.append(" on ").append("a.").append("NoticeId").append("=")
		.append("b.").append("noticeId");
		buffer.append(" and ").append("a.").append("belongUserId").append("=")
		.append("b.").append("belongUserId");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=")
		.append("b.").append("CirclePartType");
		buffer.append(" where ").append("a.").append("belongUserId").append("=?");
		buffer.append(" and ").append("a.").append("CirclePartType").append("=?");
		buffer.append(" and ").append("b.").append("isRead").append("=0");
		try {
			cursor = db.rawQuery(buffer.toString(), new String[] { memberId ,
					String.valueOf(CirclePartType.newMessage.value())});
			if(cursor != null){
				count = cursor.getCount();
			}
		} catch (SQLException e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 插入Circles
	 * @param message
	 * @param memberId
	 */
	public void insertCircles(CommentMessage message,String memberId){
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("belongUserId").append("=? ");
		buffer.append(" and ").append("NoticeId").append("=? ");
		buffer.append(" and ").append("CirclePartType").append("=? ");
		// Deleting first leaves one Circles row per member, notice and part type; duplicate
		// Circles rows would make the joins in the read and count queries return each comment or
		// praise more than once.
		db.delete("Circles", buffer.toString(), new String[] { memberId,message.getIUSInfoId(),
				String.valueOf(CirclePartType.newMessage.value())} );
		
	   ContentValues values = new ContentValues();
	   values.put("NoticeId", message.getIUSInfoId());
	   values.put("UserId", message.getUserId());
	   values.put("UserName", message.getUserName());
	   values.put("UserIcon", message.getUserIcon());
	   values.put("AppDownloadUrl", message.getAppDownloadUrl());
	   values.put("AndroidPackage", message.getAndroidPackage());
	   values.put("AppId", message.getAppId());
	   values.put("AppName", message.getAppName());
	   values.put("sendstate", 0);
	   values.put("belongUserId", memberId);
	   values.put("CirclePartType", CirclePartType.newMessage.value());
       // The row is tagged with memberId and the newMessage part type, the same values the read
       // queries filter on.
       db.replace("Circles", null, values);
	}
	
	/**
	 * 插入评论数据
	 * @param message
	 * @param memberId
	 */
	public void insertComments(CommentMessage message,String memberId){
		// Must run before the Comments write so the joined reads can find this notice; it rewrites
		// the Circles row on every comment.
		insertCircles(message,memberId);
	    ContentValues values = new ContentValues();
		values.put("commentId", message.getId());
	    values.put("noticeId", message.getIUSInfoId());
	    values.put("userId", message.getUserId());
	    values.put("userName", message.getUserName());
	    values.put("userPhoto", message.getUserIcon());	 
	    // getCometTime must be non-null or this throws NullPointerException; the time is stored as
	    // epoch milliseconds.
	    values.put("commentTime", message.getCometTime().getTime());
	    values.put("commentContent", message.getCometContent());
	    values.put("belongUserId", memberId);
	    values.put("CirclePartType", CirclePartType.newMessage.value());
	    // New rows start unread, so getNewMessageCount includes them until
	    // updateNoticeMessageStatus runs.
	    values.put("isRead", 0);
        db.replace("Comments", null, values);
	}
	
	/**
	 * 插入点赞数据
	 * @param message
	 * @param memberId
	 */
	public void insertPraises(CommentMessage message,String memberId){
		insertCircles(message,memberId);
	    ContentValues values = new ContentValues();
		// Same id getter as comments, stored under praiseId; the comment time getter supplies
		// praiseTime.
		values.put("praiseId", message.getId());
	    values.put("noticeId", message.getIUSInfoId());
	    values.put("userId", message.getUserId());
	    values.put("userName", message.getUserName());
	    values.put("userPhoto", message.getUserIcon());	 
	    values.put("praiseTime", message.getCometTime().getTime());
	    values.put("belongUserId", memberId);
	    values.put("CirclePartType", CirclePartType.newMessage.value());
	    values.put("isRead", 0);
        db.replace("Praises", null, values);
	}
	
	/**
	 * 更新未读消息记录为已读状态
	 * @param memberId
	 */
	public void updateNoticeMessageStatus(String memberId){
		   // Marks every Comments row and then every Praises row of the member under newMessage as
		   // read, whether or not a Circles row exists. The two statements are not in one
		   // transaction, and a SQLException propagates, so a failure in the second leaves
		   // comments read and praises unread.
		   StringBuffer buffer = new StringBuffer();
		   buffer.append(" update ").append("Comments");
		   buffer.append(" set ").append("isRead").append("=1");
		   buffer.append(" where ").append("belongUserId").append("=?");
		   buffer.append(" and ").append("CirclePartType").append("=?");
	       db.execSQL(buffer.toString(), new String[] { memberId,String.valueOf(CirclePartType.newMessage.value())});
	       
	       
	       StringBuffer buffer1 = new StringBuffer();
		   buffer1.append(" update ").append("Praises");
		   buffer1.append(" set ").append("isRead").append("=1");
		   buffer1.append(" where ").append("belongUserId").append("=?");
		   buffer1.append(" and ").append("CirclePartType").append("=?");
	       db.execSQL(buffer1.toString(), new String[] { memberId,String.valueOf(CirclePartType.newMessage.value())});
	}
}
