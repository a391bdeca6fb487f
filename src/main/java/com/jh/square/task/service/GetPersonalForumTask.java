/*
 * Fetches a page of notices from the IUS info endpoint, gives each notice the response packet and
 * its topic names, and saves the page through BBSNoticeMainDao. doTask does the network and
 * database work, and both success and fail hand the same noticeList field to the callback, so the
 * callback may receive null. A missing network throws before any request is sent. Any exception
 * during the request, parsing or storage is caught and only marks the task as failed.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.GetIUSInfoFilterAppReqDTO;
import com.jh.square.bean.ListNoticeContentDTO;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.bean.TopicParam;
import com.jh.square.db.helper.BBSNoticeMainDao;
import com.jh.square.task.service.callback.IGetPersonalFrumListCallback;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GetPersonalForumTask extends BaseTask {
	
	private Context context;
	private GetIUSInfoFilterAppReqDTO req;
	private IGetPersonalFrumListCallback callback;
	/**
	 * Set by doTask from the parsed response and read by both success and fail. It stays null when
	 * the response did not parse or carried no data.
	 */
	private List<NoticeContentDTO> noticeList;
	
	public GetPersonalForumTask(Context context,
			GetIUSInfoFilterAppReqDTO req,
			IGetPersonalFrumListCallback callback) {
		super();
		this.context = context;
		this.req = req;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		// This exception is not caught below, so it leaves doTask without ever touching the
		// success flag.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A 30-second connect timeout with one retry, the same settings the submit tasks use.
			client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			
			String res = client.request(InterfaceUrlManager.GetAppIUSInfo(),GsonUtil.format(req));
			
			ListNoticeContentDTO listNoticeContentDTO = GsonUtil.parseMessage(res, ListNoticeContentDTO.class);
			if(listNoticeContentDTO!=null){
				noticeList = listNoticeContentDTO.getData();
			}
			// A null response leaves noticeList null and skips the database; a clear flag on an
			// empty page still deletes the old rows.
			if(noticeList!=null){
				if(noticeList.size()>0){
					for(NoticeContentDTO dto:noticeList){
						// Each row keeps the packet of the page it arrived in.
						dto.setPacket(listNoticeContentDTO.getPacket());
						List<TopicParam> top = dto.getTopic();
						if(top!=null){
							List<String> list=new ArrayList<String>();
							for(TopicParam topicParam:top){
								list.add(topicParam.getTopic());
							}
							
							// Topic names are stored as a JSON array string in parentId; for
							// example, topics A and B become ["A","B"].
							dto.setParentId(GsonUtil.toJson(list));
						}
						// Source 1 marks feed rows; GetTopicDetailTask writes 2 to the same kind
						// of row.
						dto.setTopicSource(1);	
						dto.setDataObj(dto.getData());
					}
				}
				if(listNoticeContentDTO.isClear()){
					BBSNoticeMainDao.getInstance(context).deleteAllNotice();
				}
				BBSNoticeMainDao.getInstance(context).addNoticeList(noticeList);
			}
		} catch (Exception e) {
			// Parse and database errors end up here too, so a saved-but-partial page is possible.
			e.printStackTrace();
			setSuccessFlag(false);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			// This may be a parsed page whose save then failed, or null.
			callback.getPersonalForumList(noticeList);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.getPersonalForumList(noticeList);
		}
	}
}
