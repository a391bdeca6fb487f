/*
 * Keeps a local SQLite cache of feed notices in the noticemain table, with their praises, comments
 * and hot data held by three child DAOs. Writes go through addNotice, which clears and re-inserts
 * a notice's child rows and then replaces the main row in one transaction. deleteNotice removes
 * the same four sets, and the batch methods wrap these calls in an outer transaction. Reads build
 * SQL against noticemain, mostly for rows older than a given send time, newest first, and hand the
 * cursor to convertNotice, which fills each DTO and queries the child DAOs for every row. Rows are
 * stamped in OWNER_ID with the logged-in user's id, which several queries use to add that user's
 * own rows with sendstate 1 or 3.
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
import com.jh.square.bean.NoticeMessage;
import com.jh.square.bean.NoticePraiseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeMainDao {
	/**
	 * Static and set by the constructor; its mDB is used directly for transactions, update, delete
	 * and replace, while mBaseDao runs the read queries.
	 */
	private static DBHelper mDBHepler;
	/**
	 * The child DAOs are used both for the cascaded writes and deletes and for attaching comments,
	 * praises and hot data to each DTO on read.
	 */
	private NoticePraiseDao praiseDao;
	private NoticeCommentDao commentDao;
	private HotDataDao hotDataDao;
	private static NoticeMainDao instance = null;
	/**
	 * Scratch SQL text and arguments shared by the methods of the single instance; each method
	 * assigns them before use, and helpers such as getNewTopicCount overwrite them in the middle
	 * of another method's call.
	 */
	private String sql = "";
	private String whereClause = "";
	private String[] selectionArgs = null;
	private String[] whereArgs = null;
	private BaseDao mBaseDao = null;
	/**
	 * Only used to pass to SquareCrashHandler when an exception is logged.
	 */
	private Context mContext = null;

	/**
	 * Only reached from getInstance, so the context kept for the child DAOs, BaseDao and crash
	 * logging is the one from the first call.
	 */
	private NoticeMainDao(Context context) {
		mDBHepler = DBHelper.getInstance(context);
		praiseDao = NoticePraiseDao.getInstance(context);
		commentDao = NoticeCommentDao.getInstance(context);
		hotDataDao = HotDataDao.getInstance(context);
		mBaseDao = new BaseDao(context);
		mContext = context;
	}

	/**
	 * Synchronized so concurrent first calls build a single instance; later calls ignore their
	 * context argument.
	 */
	public static synchronized NoticeMainDao getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeMainDao(context);
		}
		return instance;
	}

	/**
	 * 批量添加信息流列表
	 * 
	 * @param noitceList
	 */
	public boolean addNoticeList(List<NoticeContentDTO> noitceList) {
		// Starts true, so a null or empty list commits an empty transaction and reports success;
		// each addNotice result is ANDed in, so one false makes the whole result false.
		boolean isSuccess = true;
		// Each addNotice opens a nested transaction inside this one; in Android's nested
		// transactions, an inner one ended without being marked successful makes the outer one
		// roll back at endTransaction, so the batch is stored all or nothing.
		mDBHepler.mDB.beginTransaction();
		try {
			if (noitceList != null && noitceList.size() > 0) {
				for (NoticeContentDTO noticeContentDTO : noitceList) {
					// addNotice catches its own exceptions and returns false rather than throwing,
					// so the loop carries on past a failed notice.
					isSuccess &= addNotice(noticeContentDTO);
				}
			}
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccess = false;
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNoticeList");
		}
		// Runs after the try whether or not an exception was caught; when setTransactionSuccessful
		// was not reached, the writes are rolled back.
		mDBHepler.mDB.endTransaction();
		return isSuccess;
	}

	/**
	 * 查询某用户已发送的信息流列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<NoticeContentDTO> getNotieListForUser(String userId, long time, int pageCount) {
		// The clause begins with and because it is appended to the base query built by selectSql;
		// pageCount is formatted into LIMIT, while userId and time are bound. Only sendstate 0
		// rows older than time come back, newest first.
		whereClause = String.format(" and %s = ? and %s < ? and sendstate=0 order by %s desc limit 0,%s", "userid",
				"sendtime", "sendtime", pageCount);
		selectionArgs = new String[] { userId, String.valueOf(time) };
		sql = mDBHepler.selectSql("noticemain", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		// isHome is true, so comments are loaded and trimmed the square way described in
		// convertNotice.
		return convertNotice(cursor, true);
	}

	/**
	 * 删除所有信息流
	 * 
	 * @return
	 */
	public boolean deleteAllNotice() {
		boolean isSuccess = false;
		mDBHepler.mDB.beginTransaction();
		// All rows are read through convertNotice only to get their ids, which also loads every
		// row's comments, praises and hot data.
		sql = mDBHepler.selectSql("noticemain", "");
		Cursor cursor = mBaseDao.rawQuery(sql, null);
		List<NoticeContentDTO> list = convertNotice(cursor, false);
		try {
			for (NoticeContentDTO noticeContentDTO : list) {
				// Each deleteNotice removes the main row and its child rows in a nested
				// transaction, so one failed nested delete rolls back the whole cleanup.
				deleteNotice(noticeContentDTO.getNoticeId());
			}
			isSuccess = true;
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "deleteAllNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isSuccess;
	}

	/**
	 * 根据id查询信息流
	 * 
	 * @param noticeId
	 * @return
	 */
	public NoticeContentDTO getNoticeById(String noticeId) {
		whereClause = String.format(" and %s = ? ", "noticeid");
		selectionArgs = new String[] { noticeId };
		sql = mDBHepler.selectSql("noticemain", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		List<NoticeContentDTO> list = convertNotice(cursor, false);
		NoticeContentDTO dto = null;
		// No match yields null, and only the first row is used; isHome is false, so the full
		// comment list is attached.
		if (list != null && list.size() > 0) {
			dto = list.get(0);
		}
		return dto;
	}

	/**
	 * 查询所有信息流列表，pageCount为-1时按packet筛选
	 * return
	 */
	public List<NoticeContentDTO> getNotieList(long time, int pageCount, boolean isForeign) {
		// The first branch takes every row with sendstate 0; the second adds the current user's
		// own rows with sendstate 1 or 3. The outer query orders the merged rows by sendtime and
		// applies the limit, which here is bound as a parameter.
		sql = " select * from (  select * from noticemain where sendtime<? and sendstate=0  union select * from noticemain where sendtime<? and OWNER_ID=? and sendstate in (1,3)  )  as d order by d.sendtime desc limit 0,? ";
		List<NoticeContentDTO> list;
		// -1 selects packet mode: at most 30 rows are read and then narrowed to one packet by
		// convertNoticeByPacket, so fewer than 30 may be returned.
		if (pageCount == -1) {
			// The same time is bound twice, once for each branch, and the owner id is the last
			// logged-in user, matching the OWNER_ID written by initValue.
			selectionArgs = new String[] { String.valueOf(time), String.valueOf(time), ILoginService.getIntance().getLastUserId(), String.valueOf(30) };
			Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
			list = convertNoticeByPacket(cursor, true);
		} else {
			selectionArgs = new String[] { String.valueOf(time), String.valueOf(time), ILoginService.getIntance().getLastUserId(), String.valueOf(pageCount) };
			Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
			list = convertNotice(cursor, true);
		}
		return list;
	}

	/**
	 * 按关键字查询数据库的信息流列表
	 * 
	 * @param keywork
	 * @return
	 */
	public List<NoticeContentDTO> getNotieListByKeyword(long time, int pageCount, boolean isForeign,
			String keywork) {

		// Same shape as getNotieList, with the topicparentid filter repeated in both branches of
		// the union.
		sql = " select * from (  select * from noticemain where sendtime<? and sendstate=0 and topicparentid like ?"
				+ " union select * from noticemain where sendtime<? and OWNER_ID=? and sendstate in (1,3) and topicparentid like ?"
				+ " )  as d order by d.sendtime desc limit 0,? ";
		// The keyword is wrapped in double quotes inside the wildcards: for keyword sport the
		// pattern is %"sport"%, which matches a quoted "sport" token but not "sports", because the
		// closing quote must follow directly.
		String keywordPattern = "%\"" + keywork + "\"%";
		// Argument order follows the placeholders: time and pattern for the first branch, then
		// time, owner and pattern for the second, then the limit.
		selectionArgs = new String[] { String.valueOf(time), keywordPattern, String.valueOf(time), ILoginService.getIntance().getLastUserId(), keywordPattern, String.valueOf(pageCount) };
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertNotice(cursor, true);
	}

	/**
	 * 添加信息流
	 * 
	 * @param notice
	 * @return
	 */
	public boolean addNotice(NoticeContentDTO notice) {
		boolean isSuccess = true;
		// A transaction of its own, nested when called from addNoticeList, so the child writes and
		// the replace below commit or roll back together.
		mDBHepler.mDB.beginTransaction();
		String noticeId = notice.getNoticeId();
		whereClause = String.format(" and %s = ? ", "noticeid");
		whereArgs = new String[] { noticeId };

		sql = mDBHepler.selectSql("noticemain", whereClause);
		try {
			// insert support list
			List<NoticePraiseDTO> listPraise = notice.getPraises();
			// Old praises are deleted even when the DTO carries none, so the stored set matches
			// the DTO's list; comments and hot data below follow the same delete-then-insert
			// order.
			praiseDao.deleteNotice(noticeId);
			if (listPraise != null && listPraise.size() > 0) {
				praiseDao.addPraoseList(listPraise);
			}
			// insert comment list
			List<NoticeCommentDTO> listComment = notice.getComments();
			commentDao.deleteNotice(noticeId);
			if (listComment != null && listComment.size() > 0) {
				commentDao.addCommentList(listComment);
			}
		
			// insert hot data
			List<HotData> listHotData = notice.getHotData();
			hotDataDao.deleteHotDataByNoticeId(noticeId);
			if (listHotData != null && listHotData.size() > 0) {
				// Hot data is stored with type 0, the same value convertNotice passes as "0" when
				// reading it back.
				hotDataDao.addHotDataList(listHotData, noticeId, 0);
			}

			// replace is an insert that, on a unique-constraint conflict, replaces the existing
			// row; initValue runs inside the try, so an error there, such as a null send time, is
			// caught and returns false.
			mDBHepler.mDB.replace("noticemain", null, initValue(notice));

			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccess = false;
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "addNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isSuccess;
	}

	/**
	 * 把发送状态为3的信息流改为1
	 */
	public void updataSendFailNotice() {
		// Changes every row with sendstate 3 to 1 for all owners, with no transaction of its own.
		whereClause = "sendstate" + "=?";
		whereArgs = new String[] { 3 + "" };
		ContentValues valules = new ContentValues();
		valules.put("sendstate", 1);
		mDBHepler.mDB.update("noticemain", valules, whereClause, whereArgs);
	}

	/***
	 * 删除信息流
	 * 
	 * @param noticeId
	 * @return
	 */
	public boolean deleteNotice(String noticeId) {
		boolean isSuccess = true;
		mDBHepler.mDB.beginTransaction();
		// No leading and here, because this clause goes straight to delete() instead of being
		// appended to a selectSql base query.
		whereClause = String.format(" %s = ? ", "noticeid");
		whereArgs = new String[] { noticeId };
		try {
			// An id with no row deletes nothing and still returns true; the child deletes share
			// this transaction, so if any of them throws, the main row is kept as well.
			mDBHepler.mDB.delete("noticemain", whereClause, whereArgs);

			praiseDao.deleteNotice(noticeId);
			commentDao.deleteNotice(noticeId);
			hotDataDao.deleteHotDataByNoticeId(noticeId);

			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccess = false;
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "deleteNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isSuccess;
	}

	/**
	 * Maps a DTO onto the noticemain columns; it is the only writer of the main row and the
	 * counterpart of the column reads in convertNotice.
	 */
	private ContentValues initValue(NoticeContentDTO noticeContentDTO) {
		ContentValues values = new ContentValues();
		values.put("noticeid", noticeContentDTO.getNoticeId());
		values.put("userid", noticeContentDTO.getUserId());
		values.put("username", noticeContentDTO.getUserName());
		values.put("userphoto", noticeContentDTO.getUserPhotoUrl());
		values.put("noticetype", noticeContentDTO.getNoticeType());
		values.put("content", noticeContentDTO.getContent());
		// Stored as epoch milliseconds so sendtime compares numerically with the long time
		// arguments of the queries.
		values.put("sendtime", noticeContentDTO.getSendTime().getTime());
		values.put("photourl", noticeContentDTO.getPhotoUrl());
		values.put("topicparentid", noticeContentDTO.getParentId());
		values.put("smphoto_url", noticeContentDTO.getThumPhotoUrl());
		values.put("topicsource", noticeContentDTO.getTopicSource());
		values.put("appdownloadurl", noticeContentDTO.getAppDownloadUrl());
		values.put("apppackagename", noticeContentDTO.getAppPackageName());
		values.put("appname", noticeContentDTO.getAppName());
		values.put("appid", noticeContentDTO.getAppId());
		values.put("packet", noticeContentDTO.getPacket());
		values.put("urlcontent", noticeContentDTO.getLabel());
		values.put("hasmorecomment", noticeContentDTO.isHasMoreComment() ? 1 : 0);

		int source = noticeContentDTO.getSource();
		values.put("source", source);
		try {
			// For any source other than SOURCE_SUBMIT the data object is cast to DataShare; a
			// ClassCastException is caught below, leaving firstpicurl, title and url unset while
			// the other columns are still stored.
			if (source == NoticeContentDTO.SOURCE_SUBMIT) {
				DataSubmit dataSubmit = (DataSubmit) noticeContentDTO.getDataObj();
			} else {
				DataShare dataShare = (DataShare) noticeContentDTO.getDataObj();
				if (dataShare != null) {
					values.put("firstpicurl", dataShare.getSmPhotoUrl());
					values.put("title", dataShare.getTitle());
					values.put("url", dataShare.getShareUrl());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		values.put("webcontent", noticeContentDTO.getData());
		values.put("sendstate", noticeContentDTO.getSendStatus());
		// OWNER_ID is the user logged in when the row is written, not the author in userid; the
		// queries that filter on OWNER_ID depend on this.
		values.put("OWNER_ID", ILoginService.getIntance().getLastUserId());
		return values;
	}

	/**
	 * Turns each cursor row into a DTO and attaches its comments, praises and hot data through the
	 * child DAOs, so one read costs a query plus three lookups per notice.
	 */
	private List<NoticeContentDTO> convertNotice(Cursor c, boolean isHome) {
		List<NoticeContentDTO> cp = new ArrayList<NoticeContentDTO>();
		try {
			// A null cursor throws here and is caught, giving an empty list; an error partway
			// through returns the rows converted so far with no error signal.
			while (c.moveToNext()) {
				NoticeContentDTO dto = new NoticeContentDTO();
				String noticeId = c.getString(c.getColumnIndex("noticeid"));
				dto.setNoticeId(noticeId);
				dto.setUserId(c.getString(c.getColumnIndex("userid")));
				dto.setUserName(c.getString(c.getColumnIndex("username")));
				dto.setUserPhotoUrl(c.getString(c.getColumnIndex("userphoto")));
				dto.setContent(c.getString(c.getColumnIndex("content")));
				dto.setSendTime(new Date(c.getLong(c.getColumnIndex("sendtime"))));
				dto.setPhotoUrl(c.getString(c.getColumnIndex("photourl")));
				dto.setParentId(c.getString(c.getColumnIndex("topicparentid")));
				dto.setThumPhotoUrl(c.getString(c.getColumnIndex("smphoto_url")));
				dto.setHasMoreComment(c.getInt(c.getColumnIndex("hasmorecomment")) != 0);
				dto.setNoticeType(c.getInt(c.getColumnIndex("noticetype")));
				dto.setTopicSource(c.getInt(c.getColumnIndex("topicsource")));
				dto.setAppDownloadUrl(c.getString(c.getColumnIndex("appdownloadurl")));
				dto.setAppPackageName(c.getString(c.getColumnIndex("apppackagename")));
				dto.setAppName(c.getString(c.getColumnIndex("appname")));
				dto.setPacket(c.getString(c.getColumnIndex("packet")));
				dto.setAppId(c.getString(c.getColumnIndex("appid")));
				dto.setLabel(c.getString(c.getColumnIndex("urlcontent")));
				dto.setUrl(c.getString(c.getColumnIndex("url")));

				dto.setSource(c.getInt(c.getColumnIndex("source")));

				dto.setData(c.getString(c.getColumnIndex("webcontent")));

				dto.setDataObj(dto.getData());
				List<NoticeCommentDTO> comments;
				// On the home path the square comment query is used; if it yields more than 5
				// comments, hasMoreComment is forced true and the element at index 0 is dropped,
				// so 6 comments become 5. Otherwise the stored hasmorecomment value stands.
				if (isHome) {
					comments = commentDao.getNoticeCommentListSquare(noticeId);
					if (comments != null && comments.size() > 5) {
						dto.setHasMoreComment(true);
						comments.remove(0);
					}
				} else {
					// Other callers get the full comment list, and hasMoreComment keeps its stored
					// value.
					comments = commentDao.getNoticeCommentList(noticeId);
				}
				dto.setComments(comments);

				dto.setPraises(praiseDao.getNoticePraiseList(noticeId));

				dto.setHotData(hotDataDao.getHotDataByNoticeId(noticeId, 0 + ""));
				dto.setSendStatus(c.getInt(c.getColumnIndex("sendstate")));

				cp.add(dto);
			}
		} catch (Exception e) {
		} finally {
			// Closes the cursor on every path; setting c to null only clears the local reference.
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return cp;
	}

	/**
	 * Same conversion as convertNotice, but keeps only the rows of one packet, used by
	 * getNotieList in packet mode.
	 */
	private List<NoticeContentDTO> convertNoticeByPacket(Cursor c, boolean isHome) {
		List<NoticeContentDTO> cp = new ArrayList<NoticeContentDTO>();
		String prePacket = "";
		try {
			while (c.moveToNext()) {
				String packetId = c.getString(c.getColumnIndex("packet"));
				// 只保留与首个非空packet相同的记录
				if(TextUtils.isEmpty(prePacket)){
					prePacket = packetId;
				}else{
					if(!TextUtils.equals(prePacket, packetId)){
						continue;
					}
				}
				NoticeContentDTO dto = new NoticeContentDTO();
				String noticeId = c.getString(c.getColumnIndex("noticeid"));
				dto.setNoticeId(noticeId);
				dto.setUserId(c.getString(c.getColumnIndex("userid")));
				dto.setUserName(c.getString(c.getColumnIndex("username")));
				dto.setUserPhotoUrl(c.getString(c.getColumnIndex("userphoto")));
				dto.setContent(c.getString(c.getColumnIndex("content")));
				dto.setSendTime(new Date(c.getLong(c.getColumnIndex("sendtime"))));
				dto.setPhotoUrl(c.getString(c.getColumnIndex("photourl")));
				dto.setParentId(c.getString(c.getColumnIndex("topicparentid")));
				dto.setThumPhotoUrl(c.getString(c.getColumnIndex("smphoto_url")));
				dto.setHasMoreComment(c.getInt(c.getColumnIndex("hasmorecomment")) != 0);
				dto.setNoticeType(c.getInt(c.getColumnIndex("noticetype")));
				dto.setTopicSource(c.getInt(c.getColumnIndex("topicsource")));
				dto.setAppDownloadUrl(c.getString(c.getColumnIndex("appdownloadurl")));
				dto.setAppPackageName(c.getString(c.getColumnIndex("apppackagename")));
				dto.setAppName(c.getString(c.getColumnIndex("appname")));
				dto.setPacket(packetId);
				dto.setAppId(c.getString(c.getColumnIndex("appid")));
				dto.setLabel(c.getString(c.getColumnIndex("urlcontent")));
				dto.setUrl(c.getString(c.getColumnIndex("url")));

				dto.setSource(c.getInt(c.getColumnIndex("source")));

				dto.setData(c.getString(c.getColumnIndex("webcontent")));

				dto.setDataObj(dto.getData());
				List<NoticeCommentDTO> comments;
				if (isHome) {
					comments = commentDao.getNoticeCommentListSquare(noticeId);
					if (comments != null && comments.size() > 5) {
						dto.setHasMoreComment(true);
						comments.remove(0);
					}
				} else {
					comments = commentDao.getNoticeCommentList(noticeId);
				}
				dto.setComments(comments);

				dto.setPraises(praiseDao.getNoticePraiseList(noticeId));

				// Reads the hot data back with type "0", matching what addNotice writes.
				dto.setHotData(hotDataDao.getHotDataByNoticeId(noticeId, 0 + ""));
				dto.setSendStatus(c.getInt(c.getColumnIndex("sendstate")));

				cp.add(dto);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return cp;
	}

	/**
	 * 查询数据库中某话题的信息流列表
	 * 
	 * @param topicParentId
	 * @return
	 */
	public List<NoticeContentDTO> queryHotTopicList(long time, int count, int hotpicType, String topicParentId) {
		// Limited to the current user's rows in OWNER_ID that are older than time and carry the
		// topic, newest first; count is formatted into LIMIT.
		whereClause = String.format(" and %1$s < ? and %2$s = ? and %3$s like ? order by %4$s desc limit 0,%5$s", "sendtime",
				"OWNER_ID", "topicparentid", "sendtime", count);
		// The topic is matched as a quoted token inside topicparentid (a JSON array of names), as in
		// getNotieListByKeyword.
		selectionArgs = new String[] { String.valueOf(time), ILoginService.getIntance().getLastUserId(), "%\"" + topicParentId + "\"%" };
		sql = mDBHepler.selectSql("noticemain", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		// isHome is false, so each notice gets its full comment list.
		return convertNotice(cursor, false);
	}

	/**
	 * 查询当前登录用户的信息流
	 * 
	 * @param userId
	 * @param time
	 * @param pageCount
	 * @return
	 */
	public List<NoticeContentDTO> queryNoticeContentPersonalHome(String userId, long time, int pageCount) {
		// Filters by OWNER_ID, the current login user, with no sendstate condition, so both sent
		// and unsent rows of that user are returned.
		whereClause = String.format(" and %1$s < ? and %2$s = ?  order by %3$s desc limit 0,%4$s", "sendtime", "OWNER_ID",
				"sendtime", pageCount);
		selectionArgs = new String[] { String.valueOf(time), ILoginService.getIntance().getLastUserId() };
		sql = mDBHepler.selectSql("noticemain", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertNotice(cursor, true);
	}

	/**
	 * 查询消息数量
	 * 
	 * @param userid
	 * @param time
	 * @return
	 */
	public int getNoticeMessageCount(String userid, long time) {
		// Merges three sources: comments on notices authored by userid, praises with issupport '0'
		// on those notices (content ''), and comments whose replyuid is userid; then keeps items
		// newer than time that were not written by userid.
		sql = "select * from (select noticecommentid,noticeid,userid,username,userphoto,content,time from noticecomment where noticeid in (select noticeid from noticemain where userid = ? ) union select praiseid,noticeid,userid,username,userphoto,'',time from noticepraise where issupport='0' and noticeid in (select noticeid from noticemain where userid= ? ) union select noticecommentid,noticeid,userid,username,userphoto,content,time from noticecomment where replyuid = ? ) t where time > ? and userid <> ? order by time desc ";
		selectionArgs = new String[] { userid, userid, userid, String.valueOf(time), userid };
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);

		// The count is the number of rows after UNION has merged identical rows, so a comment that
		// is both on the user's notice and a reply to them counts once.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 获取消息提醒列表
	 * 
	 * @param userid
	 * @param pageCount
	 * @return
	 */
	public List<NoticeMessage> getNoitceMessage(String userid, int pageCount) {
		// Same union as getNoticeMessageCount, without the time filter, newest first and limited
		// to pageCount.
		sql = "select * from (select noticecommentid,noticeid,userid,username,userphoto,content,time from noticecomment where noticeid in (select noticeid from noticemain where userid = ? ) union select praiseid,noticeid,userid,username,userphoto,'',time from noticepraise where issupport='0' and noticeid in (select noticeid from noticemain where userid = ? ) union select noticecommentid,noticeid,userid,username,userphoto,content,time from noticecomment where replyuid = ? ) t where userid <> ? order by time desc limit 0,? ";

		selectionArgs = new String[] { userid, userid, userid, userid, String.valueOf(pageCount) };
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertNoticeMessage(cursor);
	}

	private List<NoticeMessage> convertNoticeMessage(Cursor c) {
		List<NoticeMessage> nm = new ArrayList<NoticeMessage>();
		try {
			while (c.moveToNext()) {
				NoticeMessage message = new NoticeMessage();
				// Columns are read by position, so this mapping depends on the column order of the
				// union's select lists; the first column is a comment id or a praise id.
				message.setMessageId(c.getString(0));
				message.setNoticeid(c.getString(1));
				message.setUserid(c.getString(2));
				message.setUsername(c.getString(3));
				message.setUserPhoto(c.getString(4));
				message.setContent(c.getString(5));
				message.setTime(new Date(c.getLong(6)));
				nm.add(message);
			}

		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return nm;
	}

	/**
	 * Pages through one topic's notices for every owner: loadType 0 loads notices newer than
	 * lastTime, any other value loads older ones.
	 */
	public List<NoticeContentDTO> getHotTopicDetailList(String topic, int loadType, long lastTime, int pageSize) {
		String sql;
		int mPagerSize = pageSize;
		String topicPattern = "%\"" + topic + "\"%";
		if (loadType == 0) {
			int startPos = 0;
			if (lastTime > 0) {
				// When more new notices exist than a page holds, the offset skips the newest ones:
				// pageSize 10 and 25 new gives limit 15, 25, which returns the 10 oldest of the
				// new notices, those nearest lastTime.
				int newMessageCount = getNewTopicCount(topicPattern, lastTime);
				if (newMessageCount > pageSize) {
					startPos = newMessageCount - pageSize;
					mPagerSize = newMessageCount;
				}
			}
			// The local sql shadows the field; selectionArgs is assigned only after
			// getNewTopicCount, which overwrites it.
			sql = "select * from noticemain where topicparentid like ?  and sendtime>?  order by sendtime desc limit ? , ?";
			selectionArgs = new String[] { topicPattern, lastTime + "", startPos + "", mPagerSize + "" };
		} else {
			sql = "select * from noticemain where topicparentid like ?  and sendtime<?  order by sendtime desc limit ? , ?";
			selectionArgs = new String[] { topicPattern, lastTime + "", 0 + "", mPagerSize + "" };
		}
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertNotice(cursor, true);
	}

	/**
	 * Counts this topic's notices newer than lastTime across all owners, using the same pattern as
	 * the page query.
	 */
	private int getNewTopicCount(String topicPattern, long lastTime) {
		int result = 0;
		selectionArgs = new String[] { topicPattern, lastTime + "" };
		// Counts the notices of this topic newer than lastTime, the rows the page query walks.
		sql = "select count(*) as number from noticemain where topicparentid like ? and sendtime > ? order by sendtime desc ";
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		try {
			// Returns 0 when no row comes back or an exception is caught.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("number");
				result = cursor.getInt(columnIndex);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	/**
	 * 同步数据库，删除时间区间内已发送的信息流
	 * 
	 * @param startTime
	 * @param endTime
	 * @param type
	 * @return
	 */
	public boolean syncNoticeDatabase(long startTime, long endTime, int type) {
		boolean isSuccess = false;
		mDBHepler.mDB.beginTransaction();
		// type must be 1, 2 or 3. startTime binds to the first placeholder and endTime to the
		// second, so startTime is the upper bound: type 1 with 200 and 100 keeps 100 <= sendtime
		// <= 200, type 2 excludes 100, type 3 excludes 200.
		if (type == 1) {
			// 包含首尾两端
			whereClause = String.format(" and sendtime<=? and sendtime>=? and sendstate=0 ");
			
		} else if(type == 2) {
			// 包含首端，不含尾端
			whereClause = String.format(" and sendtime<=? and sendtime>? and sendstate=0 ");
		}else if(type == 3){
			// 包含尾端，不含首端
			whereClause = String.format(" and sendtime<? and sendtime>=? and sendstate=0 ");
			
		}
		selectionArgs = new String[] { startTime + "", endTime + "" };
		sql = mDBHepler.selectSql("noticemain", whereClause);
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		// Only rows with sendstate 0 are selected, so rows with any other sendstate survive the
		// sync; convertNotice is used only to collect ids.
		List<NoticeContentDTO> list = convertNotice(cursor, false);
		try {
			for (NoticeContentDTO noticeContentDTO : list) {
				// deleteNotice already removes the child rows in a nested transaction; a failure
				// inside it rolls back the whole sync at endTransaction.
				deleteNotice(noticeContentDTO.getNoticeId());
				commentDao.deleteNotice(noticeContentDTO.getNoticeId());
				praiseDao.deleteNotice(noticeContentDTO.getNoticeId());
				hotDataDao.deleteHotDataByNoticeId(noticeContentDTO.getNoticeId());
			}
			isSuccess = true;
			mDBHepler.mDB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			SquareCrashHandler.getInstance().getDeviceInfo(mContext);
			SquareCrashHandler.getInstance().saveCrashLogToFile(e, "deleteAllNotice");
		}
		mDBHepler.mDB.endTransaction();
		return isSuccess;
	}
	/**
	 * Same feed query as getNotieList, restricted in both branches to rows whose appid is the
	 * running app's id.
	 */
	public List<NoticeContentDTO> getNoticeFilterApp(long time, int pageCount) {
		String appId = AppSystem.getInstance().getAppId();
		
		// Local sql and selectionArgs shadow the shared fields, so this method leaves them
		// unchanged.
		String sql = " select * from (  select * from noticemain where sendtime<? and sendstate=0 and appid=?  union select * from noticemain where sendtime<? and OWNER_ID=? and appid=? and sendstate in (1,3)  )  as d order by d.sendtime desc limit 0,? ";
		
		String[] selectionArgs = new String[] { String.valueOf(time), appId, String.valueOf(time), ILoginService.getIntance().getLastUserId(), appId, String.valueOf(pageCount) };
		Cursor cursor = mBaseDao.rawQuery(sql, selectionArgs);
		return convertNotice(cursor, true);
	}
}
