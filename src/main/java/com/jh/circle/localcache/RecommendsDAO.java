/*
 * Caches the recommend section of a circle feed in the local SQLite table Circles. Rows are scoped
 * by the owning account (belongUserId) and the recommend CirclePartType. Reads rebuild
 * NoticeContentDTO objects from Circles rows, then attach comments, praises, hot data and topics
 * from four companion DAOs. Writes go the other way: they store those child lists first and then
 * replace the main row. Deletes remove Circles rows and clear the matching child records, and
 * every method works through the one database handle opened in the constructor.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jh.circle.common.CirclePartType;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.bean.ContextDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommendsDAO {

	/**
	 * Every query, delete, insert and transaction in this class runs on this single handle taken
	 * from the shared helper.
	 */
	private SQLiteDatabase db;
	private PraisesDAO praisesDAO;
	private CommentsDAO commentsDAO;
	private HotDatasDAO hotDatasDAO;
	private NoticeTopicsDAO topicsDAO;

	/**
	 * Each companion DAO is built from the same context; none of them receives this class's
	 * database handle directly.
	 */
	public RecommendsDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getReadableDatabase();
		commentsDAO = new CommentsDAO(context);
		praisesDAO = new PraisesDAO(context);
		hotDatasDAO = new HotDatasDAO(context);
		topicsDAO = new NoticeTopicsDAO(context);
	}

	/**
	 * Passes a null userId, so the query skips the UserId filter and returns every recommend row
	 * owned by belongUserId.
	 */
	public List<NoticeContentDTO> getRecommends(String belongUserId) {
		return getRecommends(null,belongUserId);
	}

	/**
	 * Returns a fresh DTO even when no row matches; its fields then keep their defaults, while
	 * comments, praises, hot data and topics are still looked up by noticeId. If several rows
	 * match, each pass overwrites the same object, so the last row wins.
	 */
	public NoticeContentDTO getNoticeById(String noticeId,String belongUserId){
		NoticeContentDTO n = new NoticeContentDTO();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append("Circles");
		buffer.append(" where ").append("belongUserId").append("=?");
		buffer.append(" and ").append("NoticeId").append("=?");
		Cursor cursor = null;
		try {
			// The bind order, belongUserId then noticeId, follows the two placeholders built
			// above. No CirclePartType condition is added here, so a row stored under any part
			// type can match.
			cursor = db.rawQuery(buffer.toString(), new String[]{belongUserId,noticeId});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String curPacket = cursor.getString(cursor
							.getColumnIndex("Packet"));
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
					n.setParentId(cursor.getString(cursor
							.getColumnIndex("topicParentId")));
					n.setThumPhotoUrl(cursor
							.getString(cursor
									.getColumnIndex("SmPhotoUrl")));
					n.setHasMoreComment(cursor
							.getInt(cursor
									.getColumnIndex("HasMoreComment")) != 0);
					n.setNoticeType(cursor.getInt(cursor.getColumnIndex("CurrentCheckType")));
					n.setTopicSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setAppDownloadUrl(cursor.getString(cursor
							.getColumnIndex("AppDownloadUrl")));
					n.setAppPackageName(cursor.getString(cursor
							.getColumnIndex("AndroidPackage")));
					n.setAppName(cursor.getString(cursor.getColumnIndex("AppName")));
					n.setPacket(curPacket);
					n.setAppId(cursor.getString(cursor.getColumnIndex("AppId")));
					n.setLabel(cursor.getString(cursor.getColumnIndex("Label")));
					n.setSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setData(cursor.getString(cursor.getColumnIndex("Data")));
					// The same Data string is passed to setDataObj; initValue later casts
					// getDataObj() to DataShare when writing.
					n.setDataObj(n.getData());
					n.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendstate")));
				}
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Asks for up to six comments but keeps at most five. With six returned, the flag is
		// forced on and the element at index 0 is removed, leaving five. With five or fewer, the
		// stored HasMoreComment value stands.
		List<NoticeCommentDTO> coms = commentsDAO.getComments(noticeId, CirclePartType.recommend, belongUserId,6);
		if(coms != null && coms.size()>5){
			n.setHasMoreComment(true);
			coms.remove(0);
		}
		n.setComments(coms);
		n.setPraises(praisesDAO.getNoticePraiseList(noticeId,
				CirclePartType.recommend, belongUserId));
		n.setHotData(hotDatasDAO.getHotDataByNoticeId(noticeId,CirclePartType.recommend, belongUserId));
		n.setTopic(topicsDAO.getNoticeTopics(belongUserId, noticeId, CirclePartType.recommend));
		return n;
	}

	/**
	 * Builds the WHERE clause in step with the bind array: two placeholders when userId is null or
	 * empty, three when it is set. The two rawQuery branches must therefore stay matched to the
	 * appended conditions. Rows come newest first by SubTime.
	 */
	public List<NoticeContentDTO> getRecommends(String userId, String belongUserId) {
		List<NoticeContentDTO> dtos = new ArrayList<NoticeContentDTO>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select * from ").append("Circles");
		buffer.append(" where ").append("belongUserId").append("=?");
		buffer.append(" and ").append("CirclePartType").append("=?");
		if (!TextUtils.isEmpty(userId)) {
			buffer.append(" and ").append("UserId").append("=?");
		}
		buffer.append(" order by ").append("SubTime").append(" desc ");
		Cursor cursor = null;
		try {
			if (TextUtils.isEmpty(userId)) {
				cursor = db.rawQuery(buffer.toString(), new String[] {belongUserId,
						CirclePartType.recommend.value() + "" });
			} else {
				cursor = db.rawQuery(buffer.toString(), new String[] {
						belongUserId,
						CirclePartType.recommend.value() + "",
						userId });
			}
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoticeContentDTO n = new NoticeContentDTO();
					String curPacket = cursor.getString(cursor
							.getColumnIndex("Packet"));
					String noticeId = cursor.getString(cursor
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
					n.setParentId(cursor.getString(cursor
							.getColumnIndex("topicParentId")));
					n.setThumPhotoUrl(cursor
							.getString(cursor
									.getColumnIndex("SmPhotoUrl")));
					// HasMoreComment is an integer column; any non-zero value reads as true,
					// matching the 1 or 0 that initValue writes.
					n.setHasMoreComment(cursor
							.getInt(cursor
									.getColumnIndex("HasMoreComment")) != 0);
					n.setNoticeType(cursor.getInt(cursor.getColumnIndex("CurrentCheckType")));
					// Both topicSource and source read the same Source column, because initValue
					// writes that column twice and keeps the later value, getSource().
					n.setTopicSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setAppDownloadUrl(cursor.getString(cursor
							.getColumnIndex("AppDownloadUrl")));
					n.setAppPackageName(cursor.getString(cursor
							.getColumnIndex("AndroidPackage")));
					n.setAppName(cursor.getString(cursor.getColumnIndex("AppName")));
					n.setPacket(curPacket);
					n.setAppId(cursor.getString(cursor.getColumnIndex("AppId")));
					n.setLabel(cursor.getString(cursor.getColumnIndex("Label")));
					n.setSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setData(cursor.getString(cursor.getColumnIndex("Data")));
					n.setDataObj(n.getData());
					n.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendstate")));
					dtos.add(n);
				}
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Child data is attached in a second pass after the cursor is closed, so no cursor stays
		// open while the companion DAOs run their own queries. These lookups are grouped inside
		// one transaction on the shared handle.
		if (dtos != null && dtos.size() > 0) {
			db.beginTransaction();
			for (NoticeContentDTO dto : dtos) {
				// Follows the same fetch-six, keep-five rule as getNoticeById: a sixth comment
				// marks the notice as having more, and index 0 is dropped.
				List<NoticeCommentDTO> coms = commentsDAO.getComments(dto.getNoticeId(), CirclePartType.recommend, belongUserId,6);
				if(coms != null && coms.size()>5){
					dto.setHasMoreComment(true);
					coms.remove(0);
				}
				dto.setComments(coms);
				dto.setPraises(praisesDAO.getNoticePraiseList(dto.getNoticeId(),
						CirclePartType.recommend, belongUserId));
				dto.setHotData(hotDatasDAO.getHotDataByNoticeId(dto.getNoticeId(),CirclePartType.recommend, belongUserId));
				dto.setTopic(topicsDAO.getNoticeTopics(belongUserId, dto.getNoticeId(), CirclePartType.recommend));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return dtos;
	}

	/**
	 * Binds the current account from ContextDTO as belongUserId and collects each distinct
	 * NoticeId in the recommend part. On an SQLException it prints the message and returns
	 * whatever was gathered, possibly an empty list.
	 */
	public List<String> getRecommendIds(String userId) {
		List<String> ids = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select distinct ").append("NoticeId");
		buffer.append(" from ").append("Circles");
		buffer.append(" where ").append("belongUserId").append("=?");
		buffer.append(" and ").append("CirclePartType").append("=?");
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					buffer.toString(),
					new String[] { ContextDTO.getCurrentUserId(),CirclePartType.recommend.value() + "" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor
							.getColumnIndex("NoticeId")));
				}
			}
		} catch (SQLException e) {
			System.out.println("e.getMessage()" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Collects the ids first, then for each id clears the notice's praises, comments, hot data and
	 * topics, all in one transaction; with no ids nothing is deleted. The Circles delete is keyed
	 * only by owner and part type, so the first pass already removes every recommend row and later
	 * passes find none.
	 */
	public void deleteRecommends(String userId) {
		List<String> noticeIds = getRecommendIds(userId);
		if(noticeIds != null && noticeIds.size()>0){
			db.beginTransaction();
			for (String noticeId : noticeIds) {
				db.delete("Circles",
						"belongUserId=? and CirclePartType=? ",
						new String[] { userId, CirclePartType.recommend.value() + "" });
				praisesDAO.deletePraises(noticeId, CirclePartType.recommend,
						userId);
				commentsDAO.deleteComments(noticeId,
						CirclePartType.recommend, userId);
				hotDatasDAO.deleteHotDatas(noticeId,CirclePartType.recommend, userId);
				topicsDAO.deleteNoticeTopics(userId, noticeId, CirclePartType.recommend);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * A null circlePartType falls back to recommend for the Circles row. The child records are
	 * always cleared under recommend, whatever type was passed.
	 */
	public void deleteRecommend(String noticeId, String userId, CirclePartType circlePartType) {
		if(circlePartType != null){
			db.delete("Circles",
					"belongUserId=? and NoticeId=? and CirclePartType=? ",
					new String[] { userId, noticeId, circlePartType.value() + "" });
		}else{
			db.delete("Circles",
					"belongUserId=? and NoticeId=? and CirclePartType=? ",
					new String[] { userId, noticeId, CirclePartType.recommend.value() + "" });
		}
		praisesDAO.deletePraises(noticeId, CirclePartType.recommend, userId);
		commentsDAO.deleteComments(noticeId,
				CirclePartType.recommend, userId);
		hotDatasDAO.deleteHotDatas(noticeId,CirclePartType.recommend, userId);
		topicsDAO.deleteNoticeTopics(userId, noticeId, CirclePartType.recommend);
	}

	/**
	 * Wraps every insertRecommend in one transaction, marked successful only after the whole list
	 * is written. If any insert throws, endTransaction in finally rolls everything back. A null or
	 * empty list commits an empty transaction.
	 */
	public void insertRecommends(List<NoticeContentDTO> noitceList,String userId) {
		db.beginTransaction();
		try {
			if (noitceList != null && noitceList.size() > 0) {
				for (NoticeContentDTO noticeContentDTO : noitceList) {
					insertRecommend(noticeContentDTO,userId);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Writes the child lists first. It then deletes any existing Circles row with the same owner,
	 * NoticeId and recommend type before inserting, so storing a notice again replaces its row
	 * instead of adding a duplicate.
	 */
	public void insertRecommend(NoticeContentDTO notice,String userId) {
		praisesDAO.insertPraises(notice.getPraises(), CirclePartType.recommend, userId);
		commentsDAO.insertComments(notice.getComment(),CirclePartType.recommend, userId);
		hotDatasDAO.insertHotDatas(notice.getHotData(),notice.getId(), CirclePartType.recommend, userId);
		topicsDAO.insertNoticeTopics(notice.getTopic(), userId, notice.getId(),CirclePartType.recommend);
		StringBuffer buffer = new StringBuffer();
		buffer.append("belongUserId")
				.append("=? ");
		buffer.append(" and ").append("NoticeId")
				.append("=? ");
		buffer.append(" and ").append("CirclePartType")
				.append("=? ");
		db.delete("Circles", buffer.toString(),
				new String[] { userId, notice.getNoticeId(),CirclePartType.recommend.value() + "" });
		db.insert("Circles", null, initValue(notice, userId));
	}

	/**
	 * Maps a notice to a Circles row. getSendTime() must be non-null, since its millisecond value
	 * fills SubTime.
	 */
	private ContentValues initValue(NoticeContentDTO notice, String userId) {
		ContentValues values = new ContentValues();
		values.put("NoticeId", notice.getNoticeId());
		values.put("UserId", notice.getUserId());
		values.put("UserName",
				notice.getUserName());
		values.put("UserIcon",
				notice.getUserPhotoUrl());
		values.put("CurrentCheckType",
				notice.getNoticeType());
		values.put("Content", notice.getContent());
		values.put("SubTime", notice.getSendTime()
				.getTime());
		values.put("PhotoUrl",
				notice.getPhotoUrl());
		values.put("topicParentId",
				notice.getParentId());
		values.put("SmPhotoUrl",
				notice.getThumPhotoUrl());
		values.put("Source",
				notice.getTopicSource());
		values.put("AppDownloadUrl",
				notice.getAppDownloadUrl());
		values.put("AndroidPackage",
				notice.getAppPackageName());
		values.put("AppId", notice.getAppId());
		values.put("AppName", notice.getAppName());
		values.put("Packet", notice.getPacket());
		values.put("Label", notice.getLabel());
		values.put("HasMoreComment",
				notice.isHasMoreComment() ? 1 : 0);
		// ContentValues keeps the last put for a key, so Source ends up holding getSource(),
		// replacing the topicSource written above.
		int type = notice.getSource();
		values.put("Source", type);
		switch (type) {
		// source 9 stores no share thumbnail or title
		case NoticeContentDTO.SOURCE_SUBMIT:
			break;
		default:
			// For other sources, getDataObj() is cast to DataShare; its thumbnail replaces the
			// SmPhotoUrl put above and its title fills Title. A failed cast is caught and printed,
			// leaving SmPhotoUrl from getThumPhotoUrl() and no Title.
			try {
				DataShare ds = (DataShare) notice.getDataObj();
				if (ds != null) {
					values.put("SmPhotoUrl",
							ds.getSmPhotoUrl());
					values.put("Title",
							ds.getTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		values.put("Data", notice.getData());
		values.put("sendstate", notice.getSendStatus());
		// The owner and part type are set here, so every row this class writes is found by the
		// recommend queries for that owner.
		values.put("belongUserId", userId);
		values.put("CirclePartType", CirclePartType.recommend.value());
		return values;
	}

}
