/*
 * Stores notices in the bbsnoticemain table and keeps each notice's praises, comments and hot data
 * in sibling DAOs keyed by noticeid. Every write opens a transaction on the shared DBHelper
 * database, so addNotice and deleteNotice join the outer transaction when addNoticeList or
 * deleteAllNotice calls them. Reads turn cursor rows into NoticeContentDTOs through convertNotice
 * or convertNoticeByPacket, and both also fetch each row's child lists. Exceptions are logged
 * through SquareCrashHandler and turned into a false return.
 */
package com.jh.square.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.square.bean.DataShare;
import com.jh.square.bean.DataSubmit;
import com.jh.square.bean.HotData;
import com.jh.square.bean.NoticeCommentDTO;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.bean.NoticePraiseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BBSNoticeMainDao
{

	/**
	 * mDBHepler is static, so it is set from whichever context reaches getInstance first; the
	 * child DAOs come from their own getInstance calls.
	 */
	private BBSNoticeMainDao(Context context) {
		mDBHepler = DBHelper.getInstance(context);
		praiseDao = NoticePraiseDao.getInstance(context);
		commentDao = NoticeCommentDao.getInstance(context);
		hotDataDao = HotDataDao.getInstance(context);
		mBaseDao = new BaseDao(context);
		mContext = context;
	}

	/**
	 * Synchronized lazy singleton: only the first caller's context is used, and later calls get
	 * that same instance whatever context they pass.
	 */
	public synchronized static BBSNoticeMainDao getInstance(Context context) {
		if (instance == null) {
			instance = new BBSNoticeMainDao(context);
		}
		return instance;
	}

	/**
	 * Wraps every addNotice in one outer transaction, so each nested transaction joins it. If any
	 * addNotice fails inside, its missing setTransactionSuccessful marks the whole batch for
	 * rollback and this method reports false. A null or empty list commits nothing and returns
	 * true.
	 */
	public boolean addNoticeList(List<NoticeContentDTO> noitceList) {
		// flag starts true, so an empty list returns true. The non-short-circuit &= still calls
		// addNotice for every item after a failure, and a single false keeps the result false.
		boolean flag = true;
		mDBHepler.mDB.beginTransaction(); // 手动设置开始事务
		try {
			if (noitceList != null && noitceList.size() > 0) {
				for (NoticeContentDTO noticeContentDTO : noitceList) {
					flag &= addNotice(noticeContentDTO);
				}
			}
			mDBHepler.mDB.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			flag = false;
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNoticeList");
		}
		mDBHepler.mDB.endTransaction();
		return flag;
	}

	/**
	 * 删除所有的通告信息
	 * 
	 * @return
	 */
	public boolean deleteAllNotice() {
		boolean isDeleted = false;
		mDBHepler.mDB.beginTransaction(); // 手动设置开始事务
		// The rows are read inside the transaction, before the try; convertNotice closes the
		// cursor once the rows are converted.
		sql = mDBHepler.selectSql("bbsnoticemain", "");
		Cursor c = mBaseDao.rawQuery(sql, null);
		List<NoticeContentDTO> list = convertNotice(c, false);
		try {
			// Each deleteNotice nests its own transaction and removes the notice row together with
			// its praise, comment and hot data rows.
			for (NoticeContentDTO noticeContentDTO : list) {
				deleteNotice(noticeContentDTO.getNoticeId());
			}
			isDeleted = true;
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
            SquareCrashHandler.getInstance().saveCrashLogToFile(e, "deleteAllNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isDeleted;
	}

	/**
	 * Replaces a notice as one unit: its praise, comment and hot data rows are deleted and
	 * rewritten from the DTO, then the main row is replaced, all within one transaction. notice
	 * must not be null.
	 */
	public boolean addNotice(NoticeContentDTO notice) {
		boolean isAdded = false;
		mDBHepler.mDB.beginTransaction();

		String noticeId = notice.getNoticeId();
		whereClause = String.format(" and %s = ? ", "noticeid");
		whereArgs = new String[] { noticeId };
		sql = mDBHepler.selectSql("bbsnoticemain", whereClause);
		try {
			List<NoticePraiseDTO> noticeSupport = notice.getPraises();
			// Children are cleared before they are added, so a null or empty praise list leaves
			// the notice with no praise rows instead of keeping the old ones; comments and hot
			// data below work the same way.
			praiseDao.deleteNotice(noticeId);
			if (noticeSupport != null && noticeSupport.size() > 0) {
				praiseDao.addPraoseList(noticeSupport);
			}

			List<NoticeCommentDTO> noticeComment = notice.getComments();
			commentDao.deleteNotice(noticeId);
			if (noticeComment != null && noticeComment.size() > 0) {
				commentDao.addCommentList(noticeComment);
			}

			// 热点资讯信息
			List<HotData> hotData = notice.getHotData();
			hotDataDao.deleteHotDataByNoticeId(noticeId);
			if (hotData != null && hotData.size() > 0) {
				// The type argument 1 matches the "1" that the convert methods pass to
				// getHotDataByNoticeId when they read this notice back.
				hotDataDao.addHotDataList(hotData, noticeId, 1);
			}
			// SQLiteDatabase.replace runs INSERT OR REPLACE, so a row that conflicts on a unique
			// constraint is overwritten rather than duplicated.
			mDBHepler.mDB.replace("bbsnoticemain", null, initValue(notice));
			isAdded = true;
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			// Any failure leaves isAdded false and skips setTransactionSuccessful, so
			// endTransaction also rolls back the child deletes and inserts.
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isAdded;
	}

	/**
	 * 删除通告信息
	 * 
	 * @param noticeId
	 * @return
	 */
	public boolean deleteNotice(String noticeId) {
		boolean isDeleted = false;
		mDBHepler.mDB.beginTransaction(); // 手动设置开始事务
		// The clause is handed directly to SQLiteDatabase.delete, so it has no leading and, unlike
		// the clause addNotice builds for selectSql.
		whereClause = String.format(" %s = ? ", "noticeid");
		whereArgs = new String[] { noticeId };
		try {
			mDBHepler.mDB.delete("bbsnoticemain", whereClause, whereArgs);
			// The children are removed in the same transaction, so a failure in any of them also
			// undoes the delete of the main row.
			praiseDao.deleteNotice(noticeId);
			commentDao.deleteNotice(noticeId);
			hotDataDao.deleteHotDataByNoticeId(noticeId);
			isDeleted = true;
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "deleteNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isDeleted;
	}

	/**
	 * Maps a DTO onto bbsnoticemain columns: hasmorecomment becomes 1 or 0, and sendtime is stored
	 * as epoch milliseconds, so getSendTime must not be null or the exception reaches addNotice's
	 * catch.
	 */
	private ContentValues initValue(NoticeContentDTO notice) {
		ContentValues values = new ContentValues();
		values.put("noticeid", notice.getNoticeId());
		values.put("userid", notice.getUserId());
		values.put("username", notice.getUserName());
		values.put("userphoto", notice.getUserPhotoUrl());
		values.put("noticetype", notice.getNoticeType());
		values.put("content", notice.getContent());
		values.put("sendtime", notice.getSendTime().getTime());
		values.put("photourl", notice.getPhotoUrl());
		values.put("topicparentid", notice.getParentId());
		values.put("smphoto_url", notice.getThumPhotoUrl());
		values.put("topicsource", notice.getTopicSource());
		values.put("appdownloadurl", notice.getAppDownloadUrl());
		values.put("apppackagename", notice.getAppPackageName());
		values.put("appname", notice.getAppName());
		values.put("appid", notice.getAppId());
		values.put("packet", notice.getPacket());
		values.put("urlcontent", notice.getLabel());
		values.put("hasmorecomment", notice.isHasMoreComment() ? 1 : 0);
		int type = notice.getSource();
		values.put("source", type);
		try {
			// For SOURCE_SUBMIT nothing beyond webcontent is stored. Any other source is treated
			// as a DataShare whose thumbnail, title and share URL go into firstpicurl, title and
			// url. A failed cast is caught here, so the row is still built without those columns.
			if (type == NoticeContentDTO.SOURCE_SUBMIT) {
				@SuppressWarnings("unused")
				DataSubmit ds = (DataSubmit)notice.getDataObj(); 
			} else {
				DataShare ds = (DataShare)notice.getDataObj();
				if (ds != null) {
					values.put("firstpicurl",
							ds.getSmPhotoUrl());
					values.put("title", ds.getTitle());
					values.put("url", ds.getShareUrl());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		values.put("webcontent", notice.getData());
		values.put("sendstate", notice.getSendStatus());
		// OWNER_ID records the last logged-in user; getNoticeFilterApp uses it to return that
		// user's own rows in sendstate 1 or 3.
		values.put("OWNER_ID", ILoginService.getIntance().getLastUserId());
		return values;
	}

	/**
	 * Builds one DTO per row and queries the comments, praises and hot data of each row from the
	 * child DAOs. title and firstpicurl are written by initValue but are not read back here.
	 */
	private List<NoticeContentDTO> convertNotice(Cursor c, boolean isHome) {
		List<NoticeContentDTO> np = new ArrayList<NoticeContentDTO>();
		try {
			while (c.moveToNext()) {
				NoticeContentDTO n = new NoticeContentDTO();
				String noticeId = c.getString(c.getColumnIndex("noticeid"));
				n.setNoticeId(noticeId);
				n.setUserId(c.getString(c.getColumnIndex("userid")));
				n.setUserName(c.getString(c.getColumnIndex("username")));
				n.setUserPhotoUrl(c.getString(
						c.getColumnIndex("userphoto")));
				n.setContent(c.getString(c.getColumnIndex("content")));
				n.setSendTime(new Date(c.getLong(c.getColumnIndex("sendtime"))));
				n.setPhotoUrl(c.getString(c.getColumnIndex("photourl")));
				n.setParentId(c.getString(c.getColumnIndex("topicparentid")));
				n.setThumPhotoUrl(c.getString(c.getColumnIndex("smphoto_url")));
				n.setHasMoreComment((c.getInt(c.getColumnIndex("hasmorecomment")) != 0));
				n.setNoticeType((c.getInt(c.getColumnIndex("noticetype"))));
				n.setTopicSource((c.getInt(c.getColumnIndex("topicsource"))));
				n.setAppDownloadUrl(c.getString(c.getColumnIndex("appdownloadurl")));
				n.setAppPackageName(c.getString(c.getColumnIndex("apppackagename")));
				n.setAppName(c.getString(c.getColumnIndex("appname")));
				n.setPacket(c.getString(c.getColumnIndex("packet")));
				n.setAppId(c.getString(c.getColumnIndex("appid")));
				n.setLabel(c.getString(c.getColumnIndex("urlcontent")));
				n.setUrl(c.getString(c.getColumnIndex("url")));
				n.setSource(c.getInt(c.getColumnIndex(
						"source")));
				n.setData(c.getString(c.getColumnIndex(
						"webcontent")));
				// setDataObj is given the webcontent string that setData just stored.
				n.setDataObj(n.getData());
				List<NoticeCommentDTO> coms = null;
				// In home mode, more than five comments sets hasMoreComment and drops the first
				// element; for example, six comments returned become five.
				if (isHome) {
					coms = commentDao.getNoticeCommentListSquare(noticeId);
					if (coms != null && coms.size() > 5) {
						n.setHasMoreComment(true);
						coms.remove(0);
					}
				} else {
					coms = commentDao.getNoticeCommentList(noticeId);
				}
				n.setComments(coms);
				n.setPraises(praiseDao.getNoticePraiseList(noticeId));
				n.setHotData(hotDataDao.getHotDataByNoticeId(noticeId, "1"));
				n.setSendStatus(c.getInt(c.getColumnIndex("sendstate")));
				np.add(n);
			}
		} catch (Exception e) {

		} finally {
			// If a row throws, the rows converted so far are still returned. A null cursor fails
			// on moveToNext and yields an empty list, which is why close is guarded.
			if (c != null) {
				c.close();
			}
		}
		return np;
	}
	
	/**
	 * 只保留与第一条记录相同packet的通告
	 */
	private List<NoticeContentDTO> convertNoticeByPacket(Cursor c, boolean isHome) {
		List<NoticeContentDTO> np = new ArrayList<NoticeContentDTO>();
		// packet stays empty until a row with a non-empty packet appears, so leading rows with
		// empty packets are all kept. Example: packets "", A, B, A keep the first, second and
		// fourth rows. A null packet after A is skipped because TextUtils.equals fails.
		String packet = "";
		try {
			while (c.moveToNext()) {
				String curPacket = c.getString(c.getColumnIndex("packet"));
				if (TextUtils.isEmpty(packet)) {
					packet = curPacket;
				} else {
					if (!TextUtils.equals(packet, curPacket)) {
						continue;
					}
				}
				NoticeContentDTO n = new NoticeContentDTO();
				String noticeId = c.getString(c.getColumnIndex("noticeid"));
				n.setNoticeId(noticeId);
				n.setUserId(c.getString(c.getColumnIndex("userid")));
				n.setUserName(c.getString(c.getColumnIndex("username")));
				n.setUserPhotoUrl(c.getString(
						c.getColumnIndex("userphoto")));
				n.setContent(c.getString(c.getColumnIndex("content")));
				n.setSendTime(new Date(c.getLong(c.getColumnIndex("sendtime"))));
				n.setPhotoUrl(c.getString(c.getColumnIndex("photourl")));
				n.setParentId(c.getString(c.getColumnIndex("topicparentid")));
				n.setThumPhotoUrl(c.getString(c.getColumnIndex("smphoto_url")));
				n.setHasMoreComment((c.getInt(c.getColumnIndex("hasmorecomment")) != 0));
				n.setNoticeType((c.getInt(c.getColumnIndex("noticetype"))));
				n.setTopicSource((c.getInt(c.getColumnIndex("topicsource"))));
				n.setAppDownloadUrl(c.getString(c.getColumnIndex("appdownloadurl")));
				n.setAppPackageName(c.getString(c.getColumnIndex("apppackagename")));
				n.setAppName(c.getString(c.getColumnIndex("appname")));
				n.setPacket(curPacket);
				n.setAppId(c.getString(c.getColumnIndex("appid")));
				n.setLabel(c.getString(c.getColumnIndex("urlcontent")));
				n.setUrl(c.getString(c.getColumnIndex("url")));
				n.setSource(c.getInt(c.getColumnIndex(
						"source")));
				n.setData(c.getString(c.getColumnIndex(
						"webcontent")));
				n.setDataObj(n.getData());
				List<NoticeCommentDTO> coms = null;
				if (isHome) {
					coms = commentDao.getNoticeCommentListSquare(noticeId);
					if (coms != null && coms.size() > 5) {
						n.setHasMoreComment(true);
						coms.remove(0);
					}
				} else {
					coms = commentDao.getNoticeCommentList(noticeId);
				}
				n.setComments(coms);
				n.setPraises(praiseDao.getNoticePraiseList(noticeId));
				n.setHotData(hotDataDao.getHotDataByNoticeId(noticeId, "1"));
				n.setSendStatus(c.getInt(c.getColumnIndex("sendstate")));
				np.add(n);
			}
		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return np;
	}

	/**
	 * 查询发送时间早于指定时间的通告信息
	 * 
	 * @param time
	 * @param pageCount
	 * @return
	 */

	public List<NoticeContentDTO> getNoticeFilterApp(long time, int pageCount) {
		Cursor c = null;
		AppSystem.getInstance().getAppId();
		String[] selectionArgs = null;
		List<NoticeContentDTO> notices = null;
		// The union returns every published row (sendstate 0) plus the current user's own rows in
		// sendstate 1 or 3, all older than time and newest first; UNION also drops duplicate rows.
		// This local sql shadows the field.
		String sql = " select * from (  select * from bbsnoticemain where sendtime<? and sendstate=0  union select * from bbsnoticemain where sendtime<? and OWNER_ID=? and sendstate in (1,3)  )  as d order by d.sendtime desc limit 0,? ";
		// A pageCount of -1 asks for 30 rows filtered to one packet. Any other value is used as
		// the row limit with no packet filter; for example, 10 gives at most 10 rows.
		if (pageCount == -1) {
			selectionArgs = new String[] { String.valueOf(time),
					String.valueOf(time),
					ILoginService.getIntance().getLastUserId(),
					String.valueOf(30) };
			c = mBaseDao.rawQuery(sql, selectionArgs);
			notices = convertNoticeByPacket(c, true);
		} else {
			selectionArgs = new String[] { String.valueOf(time),
					String.valueOf(time),
					ILoginService.getIntance().getLastUserId(),
					String.valueOf(pageCount) };
			c = mBaseDao.rawQuery(sql, selectionArgs);
			notices = convertNotice(c, true);
		}
		return notices;
	}

	/**
	 * sql, whereClause and whereArgs are scratch state on the single shared instance, overwritten
	 * by each method that builds a query.
	 */
	private String sql = "";
	private String whereClause = "";
	private String[] selectionArgs = null;
	private String[] whereArgs = null;
	/**
	 * Static and assigned in the constructor; every transaction in this class runs on its mDB.
	 */
	private static DBHelper mDBHepler;
	/** 通告点赞的数据库操作类 **/
	private NoticePraiseDao praiseDao;
	/** 通告评论的数据库操作类 **/
	private NoticeCommentDao commentDao;
	/** 热点资讯主表表数据库操作类 **/
	private HotDataDao hotDataDao;

	private BaseDao mBaseDao = null;
	private Context mContext = null;

	private static BBSNoticeMainDao instance;
}
