/*
 * Caches a user's personal shares in the local SQLite table Circles and rebuilds them as
 * NoticeContentDTO objects with their comments, praises and hot data attached. Each Circles row is
 * keyed by belongUserId (the account the cache is stored under), the personalShare part type and
 * the notice id, and the three child DAOs store the attached lists under the same keys.
 * insertPersonalShare writes the child lists first and then swaps the Circles row.
 * getPersonalShares reads Circles and then fills each DTO from the child DAOs.
 * deletePersonalShares collects notice ids before deleting, so the child rows can still be found
 * and cleared.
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

public class PersonalShareDAO {
	
	/**
	 * Writable handle from the CircleSQLiteOpenHelper singleton; PraisesDAO opens the same helper,
	 * so its writes run inside transactions begun on this handle.
	 */
	private SQLiteDatabase db;
	private CommentsDAO commentsDAO;
	private PraisesDAO praisesDAO;
	private HotDatasDAO hotDatasDAO;
	
	public PersonalShareDAO(Context context) {
		db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
		commentsDAO =new CommentsDAO(context);
		praisesDAO = new PraisesDAO(context);
		hotDatasDAO = new HotDatasDAO(context);
	}
	
	/**得到个人分享的列表**/
	public List<NoticeContentDTO> getPersonalShares(String userId,String belongUserId){
		Cursor cursor = null;
		List<NoticeContentDTO> dtos = new ArrayList<NoticeContentDTO>();
		try{
			StringBuffer buffer = new StringBuffer();
			buffer.append("select * from ")
			.append("Circles");
			buffer.append(" where ").append("belongUserId").append("=?");
			buffer.append(" and ").append("UserId").append("=?");
			buffer.append(" and ").append("CirclePartType").append(" =? ");
			buffer.append(" order by ").append("SubTime" ).append(" desc ");
			// Bind values follow placeholder order (belongUserId, userId, part type), with the
			// part type's int value turned into text; rows come back newest SubTime first.
			cursor = db.rawQuery(buffer.toString(), 
					new String[] { belongUserId ,userId, CirclePartType.personalShare.value()+"" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					NoticeContentDTO n = new NoticeContentDTO();
					String curPacket = cursor.getString(cursor.getColumnIndex("Packet"));
					String noticeId = cursor.getString(cursor.getColumnIndex("NoticeId"));
					n.setNoticeId(noticeId);
					n.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
					n.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
					n.setUserPhotoUrl(cursor.getString(cursor.getColumnIndex("UserIcon")));
					n.setContent(cursor.getString(cursor.getColumnIndex("Content")));
					// SubTime holds the millisecond count that initValue stored from
					// getSendTime().getTime().
					n.setSendTime(new Date(cursor.getLong(cursor.getColumnIndex("SubTime"))));
					n.setPhotoUrl(cursor.getString(cursor.getColumnIndex("PhotoUrl")));
					n.setParentId(cursor.getString(cursor.getColumnIndex("topicParentId")));
					n.setThumPhotoUrl(cursor.getString(cursor.getColumnIndex("SmPhotoUrl")));
					// The column holds 1 or 0 as written by initValue; any nonzero value reads as
					// true.
					n.setHasMoreComment(cursor.getInt(cursor.getColumnIndex("HasMoreComment")) == 0 ? false : true);
					n.setNoticeType(cursor.getInt(cursor.getColumnIndex("CurrentCheckType")));
					// The single Source column feeds both topicSource here and source below.
					n.setTopicSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setAppDownloadUrl(cursor.getString(cursor.getColumnIndex("AppDownloadUrl")));
					n.setAppPackageName( cursor.getString(cursor.getColumnIndex("AndroidPackage")));
					n.setAppName(cursor.getString(cursor.getColumnIndex("AppName")));
					n.setPacket(curPacket);
					// AppId is not read from the row: every DTO gets the running app's id, even
					// though initValue stores a per-notice AppId.
					n.setAppId(AppSystem.getInstance().getAppId()); 
					n.setLabel(cursor.getString(cursor.getColumnIndex("Label")));
					n.setSource(cursor.getInt(cursor.getColumnIndex("Source")));
					n.setData(cursor.getString(cursor.getColumnIndex("Data")));
					n.setDataObj(n.getData());
					dtos.add(n);
				}
			}
		}catch(SQLException e){
			// On SQLException the message is printed, and any rows read before the failure are
			// still returned and enriched below.
			System.out.println("e.getMessage()"+ e.getMessage());
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Enrichment runs only when at least one share row was found; otherwise the empty list
		// returns directly.
		if(dtos!=null&&dtos.size()>0){
			db.beginTransaction();
			for(NoticeContentDTO dto:dtos){
				// Six comments are requested to detect more than five. For example, if 6 come
				// back, hasMoreComment becomes true and the element at index 0 is dropped, leaving
				// 5. If 5 or fewer come back, the flag keeps the value read from the row.
				List<NoticeCommentDTO> coms = commentsDAO.getComments(dto.getNoticeId(),
						CirclePartType.personalShare, belongUserId,6);
				if(coms!=null &&coms.size()>5){
					dto.setHasMoreComment(true);
					coms.remove(0);
				}
				dto.setComments(coms);
				// Praises and hot data are looked up by the same notice id, part type and owner as
				// the comments.
				dto.setPraises(praisesDAO.getNoticePraiseList(dto.getNoticeId(),
						CirclePartType.personalShare, belongUserId));
				dto.setHotData(hotDatasDAO.getHotDataByNoticeId(dto.getNoticeId(),
						CirclePartType.personalShare, belongUserId));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return dtos;
	}
	
	/**根据userId删除个人分享的数据**/
	public void deletePersonalShares(String userId,String belongUserId){
		// The ids are gathered before any delete, because once the Circles rows are gone they can
		// no longer be queried to find the child rows.
		List<String> noticeIds = getPersonalShareIds(userId,belongUserId);
		if(noticeIds!=null&&noticeIds.size()>0){
			// One transaction spans the share deletes and the child cleanups for every id.
			db.beginTransaction();
			for(String noticeId:noticeIds){
				StringBuffer buffer =new StringBuffer();
				buffer.append("belongUserId").append("=?  ");
				buffer.append(" and ").append("UserId").append("=?  ");
				buffer.append(" and ").append("CirclePartType").append("=? ");
				db.delete("Circles", buffer.toString(), new String[]{belongUserId,userId,CirclePartType.personalShare.value()+""});
				// The child tables are cleared under belongUserId, the owner they were stored under.
				praisesDAO.deletePraises(noticeId, CirclePartType.personalShare, belongUserId);
				commentsDAO.deleteComments(noticeId,CirclePartType.personalShare, belongUserId);
				hotDatasDAO.deleteHotDatas(noticeId, CirclePartType.personalShare, belongUserId);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	
	/**得到个人分享的id的列表**/
	public List<String> getPersonalShareIds(String userId,String belongUserId){
		List<String> ids = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		// distinct returns a notice stored more than once as a single id.
		buffer.append("select distinct ").append("NoticeId");
		buffer.append(" from ").append("Circles");
		buffer.append(" where ").append("belongUserId").append("=?");
		buffer.append(" and ").append("UserId").append("=?");
		buffer.append(" and ").append("CirclePartType").append("=?");
		Cursor cursor = null;
		try{
			cursor = db.rawQuery(buffer.toString(), new String[]{belongUserId,userId,CirclePartType.personalShare.value()+""});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor.getColumnIndex("NoticeId")));
				}
			}
		}catch(SQLException e){
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return ids;
	}
	
	
	public void insertPersonalShares(List<NoticeContentDTO> noitceList,String belongUserId){
		// One outer transaction covers the whole batch; the transactions begun by the child DAOs
		// nest inside it, so an exception from any insert rolls back everything. A null or empty
		// list commits an empty transaction.
		db.beginTransaction();
		try {
			if (noitceList != null && noitceList.size() > 0) {
				for (NoticeContentDTO noticeContentDTO : noitceList) {
					insertPersonalShare(noticeContentDTO,belongUserId);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Child lists are written first. Then any Circles row with the same owner, part type and
	 * notice id is deleted, so replace writes a single fresh row for this notice.
	 */
	public void insertPersonalShare(NoticeContentDTO notice,String belongUserId){
		praisesDAO.insertPraises(notice.getPraises(), CirclePartType.personalShare,belongUserId);
		commentsDAO.insertComments(notice.getComment(),CirclePartType.personalShare,belongUserId);
		hotDatasDAO.insertHotDatas(notice.getHotData(), notice.getNoticeId(), CirclePartType.personalShare,belongUserId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("belongUserId").append("=?  ");
		buffer.append(" and ").append("CirclePartType").append("=? ");
		buffer.append(" and ").append("NoticeId").append("=? ");
		db.delete("Circles", buffer.toString(), new String[]{belongUserId,CirclePartType.personalShare.value()+"",notice.getNoticeId()});
		db.replace("Circles", null, initValue(notice,belongUserId));
	}
	
	/**
	 * getSendTime() must be non-null, since getTime() is called on it.
	 */
	private ContentValues initValue(NoticeContentDTO notice,String belongUserId) {
		ContentValues values = new ContentValues();
		values.put("NoticeId", notice.getNoticeId());
		values.put("UserId", notice.getUserId());
		values.put("UserName", notice.getUserName());
		values.put("UserIcon", notice.getUserPhotoUrl());
		values.put("CurrentCheckType", notice.getNoticeType());
		values.put("Content", notice.getContent());
		values.put("SubTime", notice.getSendTime().getTime());
		values.put("PhotoUrl", notice.getPhotoUrl());
		values.put("SmPhotoUrl", notice.getThumPhotoUrl());
		values.put("AppDownloadUrl", notice.getAppDownloadUrl());
		values.put("AndroidPackage", notice.getAppPackageName());
		values.put("AppName",notice.getAppName());
		values.put("AppType",notice.getAppType());
		values.put("AppId", notice.getAppId());
		values.put("Packet", notice.getPacket());
		values.put("Label", notice.getLabel());
		values.put("HasMoreComment", notice.isHasMoreComment() ? 1 : 0);
		// SmPhotoUrl was set from the thumbnail URL above. For any source other than
		// SOURCE_SUBMIT, a non-null DataShare overwrites it and adds Title.
		int type = notice.getSource();
		values.put("Source", type);
		// source 9 carries no DataShare object
		if (type != NoticeContentDTO.SOURCE_SUBMIT) {
			try {
				DataShare ds = (DataShare)notice.getDataObj();
				if(ds!=null){
					values.put("SmPhotoUrl", ds.getSmPhotoUrl());
					values.put("Title", ds.getTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		values.put("Data", notice.getData());
		// belongUserId and the personalShare type are the keys that getPersonalShares,
		// getPersonalShareIds and both deletes filter on.
		values.put("belongUserId", belongUserId);
		values.put("CirclePartType", CirclePartType.personalShare.value());
		values.put("topicParentId", notice.getParentId());
		// Every row written here gets sendstate 0.
		values.put("sendstate", 0);
		return values;
	}
}
