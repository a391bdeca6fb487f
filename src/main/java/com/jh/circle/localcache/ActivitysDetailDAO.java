/*
 * Caches activity detail feeds, hottest and newest, in the shared Circles table and rebuilds them
 * on read. Each notice is one Circles row tagged with the owner account, the activity id in
 * topicParentId and the part type; its comments, praises, hot data and topics are kept by four
 * helper DAOs keyed by notice id, part type and owner. Reads query the rows, map them to
 * NoticeContentDTO and then attach the child lists. Deletes gather notice ids first so the child
 * tables can be cleared too, and inserts write the children before the row, with transactions
 * opened on the one database handle around batch work.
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
import com.jh.circle.localcache.CirclesDAO.CirclesColumns;
import com.jh.common.app.application.AppSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitysDetailDAO{
    /**
     * The handle comes from the process-wide helper instance; the first call to getInstance also
     * switches on foreign key enforcement for that connection.
     */
    private SQLiteDatabase db;
    private CommentsDAO commentsDAO;
    private PraisesDAO praisesDAO;
    private HotDatasDAO hotDatasDAO;
    private NoticeTopicsDAO topicsDAO;
    
    /**
     * Opening the writable database here may create or upgrade the schema on first use, so
     * constructing this DAO can do disk work; all four helper DAOs are built from the same
     * context.
     */
    public ActivitysDetailDAO(Context context){
        db = CircleSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        commentsDAO = new CommentsDAO(context);
        praisesDAO = new PraisesDAO(context);
        hotDatasDAO = new HotDatasDAO(context);
        topicsDAO = new NoticeTopicsDAO(context);
    }
    
    /**
     * Hottest and newest differ only in the part type, which selects both the stored rows and the
     * sort column used by getActivityDetails.
     */
    public List<NoticeContentDTO> getHottestActivityDetails(String belongUserId, String activityId) {
        return getActivityDetails(belongUserId, CirclePartType.activityDetailHottest, activityId);
    }
    
    public List<NoticeContentDTO> getNewestActivityDetails(String belongUserId, String activityId) {
        return getActivityDetails(belongUserId, CirclePartType.activityDetailNewest, activityId);
    }
    
    
    /**
     * 根据type获取所有的圈子数据
     */
    private  List<NoticeContentDTO> getActivityDetails(String belongUserId, CirclePartType circlePartType, String activityId) {
        // Works in two passes: first it maps every matching row, then it attaches comments,
        // praises, hot data and topics to each notice; the list is empty, never null, when nothing
        // matches.
        List<NoticeContentDTO> dtos = new ArrayList<NoticeContentDTO>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append(CirclesDAO.TABLE_CIRCLES);
        buffer.append(" where ").append(CirclesColumns.BELONGUSERID).append("=?");
        buffer.append(" and ").append(CirclesColumns.CIRCLEPARTTYPE).append("=?");
        buffer.append(" and ").append(CirclesColumns.TOPICPARENTID).append("=?");
        // Hottest rows sort by the stored heat, which initValue fills only for that part type as
        // comments plus praises, so a heat of 7 comes before 3; newest rows sort by send time,
        // latest first.
        if (CirclePartType.activityDetailHottest == circlePartType){
            buffer.append(" order by ").append(CirclesColumns.HEAT).append(" desc ");
        } else {
        	buffer.append(" order by ").append(CirclesColumns.SUBTIME).append(" desc ");
        }
        Cursor cursor = null;
        try {
            // Bind values follow the placeholder order: owner, the part type's numeric value as
            // text, then the activity id.
            cursor = db.rawQuery(buffer.toString(), new String[] {belongUserId, String.valueOf(circlePartType.value()), activityId} );
            if( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    NoticeContentDTO n = new NoticeContentDTO();
                    String curPacket = cursor.getString( cursor.getColumnIndex(CirclesColumns.PACKET));
                    String noticeId = cursor.getString( cursor.getColumnIndex(CirclesColumns.NOTICEID));
                    n.setNoticeId(noticeId);
                    n.setUserId(cursor.getString( cursor.getColumnIndex(CirclesColumns.USERID)));
                    n.setUserName( cursor.getString( cursor.getColumnIndex(CirclesColumns.USERNAME)));
                    n.setUserPhotoUrl(cursor.getString( cursor.getColumnIndex(CirclesColumns.USERICON)));
                    n.setContent( cursor.getString( cursor.getColumnIndex(CirclesColumns.CONTENT)));
                    // Send time is stored as epoch milliseconds by initValue and read back with
                    // getLong.
                    n.setSendTime(new Date(cursor.getLong( cursor.getColumnIndex(CirclesColumns.SUBTIME))));
                    n.setPhotoUrl(cursor.getString( cursor.getColumnIndex(CirclesColumns.PHOTOURL)));
                    n.setThumPhotoUrl(cursor.getString( cursor.getColumnIndex(CirclesColumns.SMPHOTOURL)));
                    // Any non-zero value reads as true, matching the 1 or 0 that initValue writes.
                    n.setHasMoreComment(cursor.getInt( cursor.getColumnIndex(CirclesColumns.HASMORECOMMENT)) != 0);
                    n.setNoticeType(cursor.getInt(cursor.getColumnIndex(CirclesColumns.CURRENTCHECKTYPE)));
                    // The Source column feeds both topicSource here and source below; initValue
                    // writes it last from getSource, so both fields come back with that value.
                    n.setTopicSource(cursor.getInt(cursor.getColumnIndex(CirclesColumns.SOURCE)));
                    n.setAppDownloadUrl(cursor.getString(cursor.getColumnIndex(CirclesColumns.APPDOWNLOADURL)));
                    n.setAppPackageName(cursor.getString(cursor.getColumnIndex(CirclesColumns.ANDROIDPACKAGE)));
                    n.setAppName(cursor.getString(cursor.getColumnIndex(CirclesColumns.APPNAME)));
                    n.setPacket(curPacket);
                    // The app id is not read from the row; it is taken from the running app for
                    // every notice.
                    n.setAppId(AppSystem.getInstance().getAppId());
                    n.setLabel(cursor.getString(cursor.getColumnIndex(CirclesColumns.LABEL)));
                    n.setSource(cursor.getInt(cursor.getColumnIndex(CirclesColumns.SOURCE)));
                    n.setData(cursor.getString(cursor.getColumnIndex(CirclesColumns.DATA)));
                    // The object form is derived from the data string only after that string has
                    // been set on the notice.
                    n.setDataObj(n.getData());
                    dtos.add(n);
                }
            }
        } catch (SQLException e) {
            // 查询失败时继续使用已读取的数据
        }finally{
            if (cursor != null){
                cursor.close();
            }
        }
        // With no rows the second pass and its transaction are skipped entirely.
        if (dtos != null && dtos.size() > 0){
            // Groups the child lookups for all notices in one transaction on this connection.
            db.beginTransaction();
            for (NoticeContentDTO dto : dtos) {
                // Six is passed as the last argument; if six comments come back, more exist than
                // are shown, so the flag is set and the first entry removed, turning six into
                // five.
                List<NoticeCommentDTO>coms = commentsDAO.getComments(dto.getNoticeId(), circlePartType, belongUserId,6);
                if(coms != null && coms.size() > 5) {
            		dto.setHasMoreComment(true);
            		coms.remove(0);  
            	}
                dto.setComments(coms);
                // Praises, hot data and topics are looked up with the same notice id, part type
                // and owner keys used when they were inserted.
                dto.setPraises(praisesDAO.getNoticePraiseList(dto.getNoticeId(), circlePartType, belongUserId));
                dto.setHotData(hotDatasDAO.getHotDataByNoticeId(dto.getNoticeId(),circlePartType, belongUserId));
                dto.setTopic(topicsDAO.getNoticeTopics(belongUserId, dto.getNoticeId(), circlePartType));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return dtos;
    }
    
    /**
     * Returns distinct notice ids for one owner, part type and activity; with no ORDER BY their
     * order is whatever SQLite yields.
     */
    public List<String> getActivityDetailsIds(String belongUserId, CirclePartType circlePartType, String activityId){
        List<String> ids = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("select distinct ").append(CirclesColumns.NOTICEID);
        buffer.append(" from ").append(CirclesDAO.TABLE_CIRCLES);
        buffer.append(" where ").append(CirclesColumns.BELONGUSERID).append("=?");
        buffer.append(" and ").append(CirclesColumns.CIRCLEPARTTYPE).append("=?");
        buffer.append(" and ").append(CirclesColumns.TOPICPARENTID).append("=?");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(buffer.toString(), new String[] {belongUserId, String.valueOf(circlePartType.value()), activityId} );
            if( cursor != null ) {
                while ( cursor.moveToNext() ) {
                    ids.add( cursor.getString( cursor.getColumnIndex(CirclesColumns.NOTICEID)));
                }
            }
        } catch (SQLException e) {
            // 查询失败时返回已读取的id
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return ids;
    }
    
    
    public void deletHottestActivityDetails(String userId, String activityId){
        deletActivityDetails(userId, CirclePartType.activityDetailHottest, activityId);
    }
    
    public void deletNewestActivityDetails(String userId, String activityId){
        deletActivityDetails(userId, CirclePartType.activityDetailNewest, activityId);
    }
    
    private void deletActivityDetails(String belongUserId, CirclePartType circlePartType, String activityId){
        // Ids must be collected before the rows go, since afterwards this query would find nothing
        // and the child tables could not be matched.
        List<String> noticeIds = getActivityDetailsIds(belongUserId, circlePartType, activityId);
        // No ids means no rows: nothing is deleted and no transaction is opened.
        if (noticeIds != null && noticeIds.size() > 0){
            db.beginTransaction();
            for (String noticeId : noticeIds) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(CirclesColumns.BELONGUSERID).append("=?  ");
                buffer.append(" and ").append(CirclesColumns.TOPICPARENTID).append("=?  ");
                buffer.append(" and ").append(CirclesColumns.CIRCLEPARTTYPE).append("=? ");
                // The row delete matches only owner, activity and part type, so the first pass
                // removes every matching row and later passes match none; the four child deletes
                // below still run once per notice id.
                db.delete(CirclesDAO.TABLE_CIRCLES, buffer.toString(),
                        new String[] { belongUserId,activityId, String.valueOf(circlePartType.value()) });
                praisesDAO.deletePraises(noticeId, circlePartType,belongUserId);
                commentsDAO.deleteComments(noticeId, circlePartType,belongUserId);
                hotDatasDAO.deleteHotDatas(noticeId, circlePartType,belongUserId);
                topicsDAO.deleteNoticeTopics(belongUserId, noticeId, circlePartType);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
    
    /**
     * Removes one notice's row, matched additionally on its notice id, plus its children; with no
     * transaction here each of the five deletes commits on its own unless the caller already holds
     * one.
     */
    public void deleteActivityDetail(String  noticeId, String belongUserId, CirclePartType circlePartType, String activityId){
        StringBuffer buffer = new StringBuffer();
        buffer.append(CirclesColumns.BELONGUSERID).append("=?  ");
        buffer.append(" and ").append(CirclesColumns.TOPICPARENTID).append("=?  ");
        buffer.append(" and ").append(CirclesColumns.CIRCLEPARTTYPE).append("=? ");
        buffer.append(" and ").append(CirclesColumns.NOTICEID).append("=? ");
        db.delete(CirclesDAO.TABLE_CIRCLES, buffer.toString(),
                new String[] { belongUserId,activityId, String.valueOf(circlePartType.value()),noticeId });
        praisesDAO.deletePraises(noticeId, circlePartType,belongUserId);
        commentsDAO.deleteComments(noticeId, circlePartType,belongUserId);
        hotDatasDAO.deleteHotDatas(noticeId, circlePartType,belongUserId);
        topicsDAO.deleteNoticeTopics(belongUserId, noticeId, circlePartType);
    }
    
    public void insertHottestActivityDetails(List<NoticeContentDTO> noitceList, String userId, String activityId){
        insertActivityDetails(noitceList, userId, activityId, CirclePartType.activityDetailHottest);
    }
    
    public void insertNewestActivityDetails(List<NoticeContentDTO> noitceList, String userId, String activityId){
        insertActivityDetails(noitceList, userId, activityId, CirclePartType.activityDetailNewest);
    }
    
    private void insertActivityDetails(List<NoticeContentDTO> noitceList, String userId, String activityId, CirclePartType circlePartType){
        // The whole batch commits or rolls back together.
        db.beginTransaction();
        try {
            // A null or empty list just commits an empty transaction.
            if (noitceList != null && noitceList.size() > 0){
                for (NoticeContentDTO noticeContentDTO : noitceList) {
                    insertActivityDetail(noticeContentDTO, userId, activityId, circlePartType);
                }
            }
            // Reached only when every insert returned; an exception skips it, so endTransaction in
            // the finally block rolls back the batch and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    /**
     * Writes the notice's children first, then its row; when called directly rather than from
     * insertActivityDetails it runs without the batch transaction.
     */
    public void insertActivityDetail(NoticeContentDTO notice, String userId, String activityId, CirclePartType circlePartType){
        praisesDAO.insertPraises(notice.getPraises(), circlePartType, userId);
        commentsDAO.insertComments(notice.getComment(),circlePartType,userId);
        hotDatasDAO.insertHotDatas(notice.getHotData(), notice.getNoticeId(), circlePartType,userId);
        topicsDAO.insertNoticeTopics(notice.getTopic(), userId, notice.getNoticeId(), circlePartType);
        StringBuffer buffer = new StringBuffer();
        buffer.append(CirclesColumns.BELONGUSERID).append("=?  ");
        buffer.append(" and ").append(CirclesColumns.TOPICPARENTID).append("=?  ");
        buffer.append(" and ").append(CirclesColumns.CIRCLEPARTTYPE).append("=? ");
        buffer.append(" and ").append(CirclesColumns.NOTICEID).append("=? ");
        // Clears a previous row for the same owner, activity and part type whose NoticeId equals
        // notice.getId(), then replace writes the values built by initValue.
        db.delete(CirclesDAO.TABLE_CIRCLES, buffer.toString(),
                new String[] { userId,activityId, String.valueOf(circlePartType.value()),notice.getId() });
        db.replace(CirclesDAO.TABLE_CIRCLES, null, initValue(notice, userId, activityId, circlePartType));
    }
    
    /**
     * Builds the column map for one notice; where a key is put twice the later value wins.
     */
    private ContentValues initValue(NoticeContentDTO notice, String userId, String activityId, CirclePartType circlePartType) {
        ContentValues values = new ContentValues();
        values.put(CirclesColumns.NOTICEID, notice.getNoticeId());
        values.put(CirclesColumns.USERID, notice.getUserId());
        values.put(CirclesColumns.USERNAME, notice.getUserName());
        values.put(CirclesColumns.USERICON, notice.getUserPhotoUrl());
        values.put(CirclesColumns.CURRENTCHECKTYPE, notice.getNoticeType());
        values.put(CirclesColumns.CONTENT, notice.getContent());
        // The send time must be set; a null here throws NullPointerException, which inside
        // insertActivityDetails rolls back the whole batch.
        values.put(CirclesColumns.SUBTIME, notice.getSendTime().getTime());
        values.put(CirclesColumns.PHOTOURL, notice.getPhotoUrl());
        values.put(CirclesColumns.SMPHOTOURL, notice.getThumPhotoUrl());
        values.put(CirclesColumns.SOURCE, notice.getTopicSource());
        values.put(CirclesColumns.APPDOWNLOADURL, notice.getAppDownloadUrl());
        values.put(CirclesColumns.ANDROIDPACKAGE, notice.getAppPackageName());
        // Heat is the comment count plus the praise count, for example 4 comments and 3 praises
        // give 7; both lists must be non-null, and newest rows leave heat unset.
        if (CirclePartType.activityDetailHottest == circlePartType){
            values.put(CirclesColumns.HEAT, notice.getComments().size() + notice.getPraises().size());
        }
       
       
        values.put(CirclesColumns.APPNAME, notice.getAppName());
        values.put(CirclesColumns.PACKET, notice.getPacket());
        values.put(CirclesColumns.LABEL, notice.getLabel());
        values.put(CirclesColumns.HASMORECOMMENT, notice.isHasMoreComment()?1:0);
        int type = notice.getSource();
        // This replaces the Source value put from getTopicSource above, so the stored column holds
        // getSource.
        values.put(CirclesColumns.SOURCE, type);
        // For notices not of the submit source, a share object can replace the thumbnail and add a
        // title; a null share keeps the notice's own values.
        if (type != NoticeContentDTO.SOURCE_SUBMIT){
			try {
				
				// If the data object is not a DataShare the cast throws, the trace is printed and
				// the row keeps the notice's thumbnail with no title.
				DataShare ds = (DataShare) notice.getDataObj();
				if(ds != null) {
					values.put(CirclesColumns.SMPHOTOURL, ds.getSmPhotoUrl());
					values.put(CirclesColumns.TITLE, ds.getTitle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        values.put(CirclesColumns.DATA, notice.getData());
        // These three columns are the keys that every query and delete in this class filters on.
        values.put(CirclesColumns.BELONGUSERID, userId);
        values.put(CirclesColumns.TOPICPARENTID, activityId);
        values.put(CirclesColumns.CIRCLEPARTTYPE, circlePartType.value());
        return values;
    }
}
