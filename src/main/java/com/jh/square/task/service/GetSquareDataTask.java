/*
 * Requests the app's square feed by wrapping the caller's query param, the packet and the app id
 * into one request, then saves the returned notices through NoticeMainDao. Before saving, each
 * notice gets the response packet, an interval string built from its send time, its topic names as
 * a JSON array string, and topic source 1. Both success and fail pass the noticeList field to the
 * callback, so the callback may receive null. Only ContextDTO.UnInitiateException is caught inside
 * doTask, so other runtime errors propagate out of it.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.GetIUSInfoParam;
import com.jh.square.bean.GetIUSInfoReqDTO;
import com.jh.square.bean.ListNoticeContentDTO;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.bean.TopicParam;
import com.jh.square.db.helper.NoticeMainDao;
import com.jh.square.task.service.callback.IGetSquareCallback;
import com.jh.square.util.TimeUtils;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetSquareDataTask extends BaseTask {
	
	private GetIUSInfoParam param;
	private Context context;
	private IGetSquareCallback callback;
	private List<NoticeContentDTO> noticeList;
	/**
	 * Sent unchanged in the request. The response's own packet, not this one, is what gets copied
	 * onto each stored row.
	 */
	private String packet;
	
	public GetSquareDataTask(Context context, GetIUSInfoParam param,String packet,IGetSquareCallback callback){
		this.context = context;
		this.callback = callback;
		this.param = param;
		this.packet = packet;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		// param and its time must be non-null; otherwise this line throws before any request is
		// made.
		Date d = param.getIUSInfoTime();
		long ll = d.getTime();
		try{
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			GetIUSInfoReqDTO req = new GetIUSInfoReqDTO();
			req.setParam(param);
			req.setPacket(packet);
			// The app id always comes from the AppSystem singleton, not from the caller.
			req.setAppId(AppSystem.getInstance().getAppId());
			String res = client.request(InterfaceUrlManager.GetAllIUSInfo(),GsonUtil.format(req));
			
			ListNoticeContentDTO listNoticeContentDTO = GsonUtil.parseMessage(res, ListNoticeContentDTO.class);
			if(listNoticeContentDTO!=null){
				noticeList = listNoticeContentDTO.getData();
			}
			// A null result writes nothing and keeps existing rows; a clear flag on an empty page
			// still deletes the old rows.
			if(noticeList!=null){
				if(noticeList.size()>0){
					for(NoticeContentDTO dto:noticeList){
						dto.setPacket(listNoticeContentDTO.getPacket());
						// TimeUtils derives a display string from the send time, and that string
						// is stored on the row.
						String interval = TimeUtils.getInterval(dto.getSendTime());
						dto.setDateString(interval);
						
						List<TopicParam> top = dto.getTopic();
						if(top!=null){
							List<String> list=new ArrayList<String>();
							for(TopicParam topicParam:top){
								list.add(topicParam.getTopic());
							}
							
							dto.setParentId(GsonUtil.toJson(list));
						}
						// Source 1 is also what GetPersonalForumTask writes, while topic results
						// use 2.
						dto.setTopicSource(1);	
						dto.setDataObj(dto.getData());
					}
				}
				if(listNoticeContentDTO.isClear()){
					NoticeMainDao.getInstance(context).deleteAllNotice();
				}
				// This add runs after any clear. A clearing page therefore replaces the stored
				// feed, and any other page adds its rows to what is there.
				NoticeMainDao.getInstance(context).addNoticeList(noticeList);
			}
			
		} catch (ContextDTO.UnInitiateException e) {
			// Only an uninitialised context is handled here. The task is marked failed, and
			// noticeList keeps whatever was parsed so far.
			e.printStackTrace();
			setSuccessFlag(false);
		}
	
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			callback.getSquareData(noticeList);
		}
	}
	
	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.getSquareData(noticeList);
		}
	}

}
