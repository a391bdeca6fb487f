/*
 * Caches topic-detail notices for one owning user in the local "Circles" table, keyed by owner,
 * topic key and the topicDetail part type. Each notice is joined with its praises, comments, hot
 * data and topics, which four helper DAOs keep. Reading runs a filtered query newest-first, maps
 * each row to a NoticeContentDTO, then fills in the related lists. Writing stores the related
 * lists first, then deletes and re-inserts the notice row. All DAOs are built from the same
 * Context, and the write paths group their work in transactions on the shared writable database.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.app.application.AppSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 话题详细消息dao
 * 
 */
public class TopicDetailsDAO {

	/**
	 * Writable handle from the shared open helper; every query, delete, insert and transaction in
	 * this class goes through it.
	 */
	private SQLiteDatabase db;
	private CommentsDAO commentsDAO;
	private PraisesDAO praisesDAO;
	private HotDatasDAO hotDatasDAO;
	private NoticeTopicsDAO topicsDAO;

	public TopicDetailsDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
		commentsDAO = new CommentsDAO(context);
		praisesDAO = new PraisesDAO(context);
		hotDatasDAO = new HotDatasDAO(context);
		topicsDAO = new NoticeTopicsDAO(context);
	}
	
	/**
	 * Returns the cached notices for one topic and owner, newest SubTime first, each with
	 * comments, praises, hot data and topics attached. It is empty when nothing matches; an
	 * SQLException stops the scan and returns whatever rows were already read.
	 */
	public List<NoticeContentDTO> getHotTopicDetails(String topic, String belongUserId){
		List<NoticeContentDTO> dtos = new ArrayList<NoticeContentDTO>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append("Circles");
		buffer.append(" where ").append("belongUserId")
				.append("=?");
		buffer.append(" and ").append("topicParentId")
				.append("=?");
		buffer.append(" and ").append("CirclePartType")
				.append(" =? ");
		buffer.append(" order by ").append("SubTime")
				.append(" desc ");
		Cursor cursor = null;
		try {
			// The part type is passed as text because rawQuery binds only string arguments.
			cursor = db
					.rawQuery(
							buffer.toString(),
							new String[] { belongUserId, topic,
									CirclePartType.topicDetail.value() + "" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoticeContentDTO n = new NoticeContentDTO();
					String curPacket = cursor
							.getString(cursor
									.getColumnIndex("Packet"));
					String noticeId = cursor
							.getString(cursor
									.getColumnIndex("NoticeId"));
					n.setNoticeId(noticeId);
					n.setUserId(cursor.getString(cursor
							.getColumnIndex("UserId")));
					n.setUserName(cursor.getString(cursor
							.getColumnIndex("UserName")));
					n.setUserPhotoUrl(cursor.getString(cursor
							.getColumnIndex("UserIcon")));
					n.setContent(cursor.getString(cursor
							.getColumnIndex("Content")));
					n.setSendTime(new Date(cursor.getLong(cursor
							.getColumnIndex("SubTime"))));
					n.setPhotoUrl(cursor.getString(cursor
							.getColumnIndex("PhotoUrl")));
					n.setParentId(cursor
							.getString(cursor
									.getColumnIndex("topicParentId")));
					n.setThumPhotoUrl(cursor
							.getString(cursor
									.getColumnIndex("SmPhotoUrl")));
					// Any nonzero stored flag reads as true; initValue writes 1 or 0.
					n.setHasMoreComment(cursor.getInt(cursor
							.getColumnIndex("HasMoreComment"))==0?false:true);
					n.setNoticeType(cursor.getInt(cursor
							.getColumnIndex("CurrentCheckType")));
					n.setTopicSource(cursor.getInt(cursor
									.getColumnIndex("Source")));
					n.setAppDownloadUrl(cursor.getString(cursor
							.getColumnIndex("AppDownloadUrl")));
					n.setAppPackageName(cursor.getString(cursor
							.getColumnIndex("AndroidPackage")));
					n.setAppName(cursor.getString(cursor
							.getColumnIndex("AppName")));
					n.setPacket(curPacket);
					// The app id comes from the running app, not from the row.
					n.setAppId(AppSystem.getInstance().getAppId());
					n.setLabel(cursor.getString(cursor
							.getColumnIndex("Label")));
					n.setSource(cursor.getInt(cursor
							.getColumnIndex("Source")));
					n.setData(cursor.getString(cursor
							.getColumnIndex("Data")));
					n.setDataObj(n.getData());
					dtos.add(n);
				}
			}
		} catch (SQLException e) {
			System.out.println("e.getMessage()" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// Related lists are loaded only after the cursor is closed, with one set of helper queries
		// per notice.
		if(dtos != null && dtos.size()>0){
			db.beginTransaction();
			for(NoticeContentDTO dto: dtos){
				// Asks for six comments to tell whether more than five exist. With six back, the
				// notice is marked as having more and the first entry is dropped, leaving five.
				// With five or fewer, the list is kept as is and the stored flag stands.
				List<NoticeCommentDTO> coms = commentsDAO.getComments(dto.getNoticeId(), 
						CirclePartType.topicDetail, belongUserId, 6);
				if(coms != null && coms.size()>5){
					dto.setHasMoreComment(true);
					coms.remove(0);
				}
				dto.setComments(coms);
				dto.setPraises(praisesDAO.getNoticePraiseList(
						dto.getNoticeId(), CirclePartType.topicDetail,
						belongUserId));
				dto.setHotData(hotDatasDAO.getHotDataByNoticeId(
						dto.getNoticeId(), CirclePartType.topicDetail,
						belongUserId));
				dto.setTopic(topicsDAO.getNoticeTopics(belongUserId, 
						dto.getNoticeId(), CirclePartType.topicDetail));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return dtos;
	}	
	
	/**
	 * Removes one topic's cached notices for one owner, together with each notice's praises,
	 * comments, hot data and topics, in one transaction; it does nothing when no ids are found.
	 */
	public void deleteHotTopicDetails(String userId, String topicKey) {
		// Ids are collected before deleting, since the rows they come from are removed inside the
		// loop.
		List<String> noticeIds=getHotTopicDetailIds(userId, topicKey);
		if(noticeIds!=null&&noticeIds.size()>0){
			db.beginTransaction();
			for(String noticeId:noticeIds){
				StringBuffer buffer = new StringBuffer();
				buffer.append("belongUserId")
						.append("=?  ");
				buffer.append(" and ")
						.append("topicParentId")
						.append("=?  ");
				buffer.append(" and ")
						.append("CirclePartType")
						.append("=? ");
				// This delete matches by owner, topic and part type only, so the first pass
				// removes every notice row of the topic. Later passes delete nothing from Circles
				// and only clear the helper tables for their id.
				db.delete(
						"Circles",
						buffer.toString(),
						new String[] { userId,topicKey,
								CirclePartType.topicDetail.value()+""});
				praisesDAO.deletePraises(noticeId, CirclePartType.topicDetail, userId);
				commentsDAO.deleteComments(noticeId, CirclePartType.topicDetail, userId);
				hotDatasDAO.deleteHotDatas(noticeId, CirclePartType.topicDetail, userId);
				topicsDAO.deleteNoticeTopics(userId, noticeId, CirclePartType.topicDetail);
			}
		  	db.setTransactionSuccessful();
		  	db.endTransaction();
		}
	}
	
	/**
	 * Lists distinct notice ids of one topic for one owner; an SQLException is swallowed, giving
	 * the ids read so far, possibly none.
	 */
	public List<String> getHotTopicDetailIds(String userId, String topicKey) {
		List<String> ids = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select distinct ").append("NoticeId");
		buffer.append(" from ").append("Circles");
		buffer.append(" where ").append("belongUserId")
				.append("=?");
		buffer.append(" and ").append("topicParentId")
		.append("=?");
		buffer.append(" and ").append("CirclePartType")
				.append("=?");
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							buffer.toString(),
							new String[] { userId,topicKey,
									CirclePartType.topicDetail.value() + "" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor
							.getColumnIndex("NoticeId")));
				}
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Stores a batch in one transaction: endTransaction in finally rolls back every insert if any
	 * one throws, and a null or empty list commits an empty transaction.
	 */
	public void insertHotTopicDetails(List<NoticeContentDTO> noitceList, 
			String userId, String keyWord) {
		db.beginTransaction();
		try {
			if (null != noitceList && noitceList.size() > 0) {
				for (NoticeContentDTO noticeContentDTO : noitceList) {
					insertHotTopicDetail(noticeContentDTO, userId, keyWord);
				}
			}
		  	db.setTransactionSuccessful();
		} finally {
		  	db.endTransaction();
		}
	}
	
	/**
	 * Writes one notice: its praises, comments, hot data and topics go to the helper DAOs first.
	 * Then any Circles row matching owner, topic, part type and notice.getId() is deleted before
	 * the new row is inserted, so a row with that id is replaced.
	 */
	public void insertHotTopicDetail(NoticeContentDTO notice, String userId,
			String keyWord) {
		praisesDAO.insertPraises(notice.getPraises(),
				CirclePartType.topicDetail, userId);
		commentsDAO.insertComments(notice.getComment(),
				CirclePartType.topicDetail, userId);
		hotDatasDAO.insertHotDatas(notice.getHotData(), notice.getNoticeId(),
				CirclePartType.topicDetail, userId);
		topicsDAO.insertNoticeTopics(notice.getTopic(),
				userId, notice.getNoticeId(), CirclePartType.topicDetail);
		StringBuffer buffer = new StringBuffer();
		buffer.append("belongUserId")
				.append("=?  ");
		buffer.append(" and ")
				.append("topicParentId")
				.append("=?  ");
		buffer.append(" and ")
				.append("CirclePartType")
				.append("=? ");
		buffer.append(" and ")
				.append("NoticeId")
				.append("=? ");
		db.delete(
				"Circles",
				buffer.toString(),
				new String[] { userId,keyWord,
						CirclePartType.topicDetail.value()+"",notice.getId()});
		db.insert("Circles", null,
				initValue(notice, userId, keyWord));
	}
	
	/**
	 * Maps a notice onto a Circles row and stamps the owner, topic key and topicDetail part type
	 * that the queries filter on. The notice's send time must be set, since its millisecond value
	 * is read unconditionally.
	 */
	private ContentValues initValue(NoticeContentDTO notice, String userId, String keyWord) {
		ContentValues values = new ContentValues();
		values.put("NoticeId", notice.getNoticeId());
		values.put("UserId", notice.getUserId());
		values.put("UserName", notice.getUserName());
		values.put("UserIcon", notice.getUserPhotoUrl());
		values.put("CurrentCheckType",
				notice.getNoticeType());
		values.put("Content", notice.getContent());
		values.put("SubTime", notice.getSendTime()
				.getTime());
		values.put("PhotoUrl", notice.getPhotoUrl());
		values.put("SmPhotoUrl", notice.getThumPhotoUrl());
		values.put("AppDownloadUrl",
				notice.getAppDownloadUrl());
		values.put("AndroidPackage",
				notice.getAppPackageName());
		values.put("AppName", notice.getAppName());
		values.put("AppType", notice.getAppType());
		values.put("AppId", notice.getAppId());
		values.put("Packet", notice.getPacket());
		values.put("Label", notice.getLabel());
		values.put("HasMoreComment",
				notice.isHasMoreComment()?1:0);
		int type = notice.getSource();
		values.put("Source", type);
		// For notices not from SOURCE_SUBMIT, a DataShare data object overrides SmPhotoUrl and
		// adds Title. A data object of another type fails the cast, which is caught and printed,
		// leaving the earlier values in place.
		if(type != NoticeContentDTO.SOURCE_SUBMIT){
			try{
				DataShare ds = (DataShare) notice.getDataObj();
				if( ds != null ){
					values.put("SmPhotoUrl", ds.getSmPhotoUrl());
					values.put("Title", ds.getTitle());
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		values.put("Data", notice.getData());
		values.put("belongUserId", userId);
		values.put("CirclePartType",
				CirclePartType.topicDetail.value());
		values.put("topicParentId",
				keyWord);
		// Every row written here gets sendstate 0.
		values.put("sendstate", 0);

		return values;
	}
}
