/*
 * Loads the notices tagged with one topic, hand-building a JSON request in which the paging fields
 * are a GsonUtil-serialised map and the topic is spliced in as an escaped string. The reply is
 * parsed directly as a list of notices. Each notice gets its topic names as a JSON array string
 * and topic source 2, and the list is added through NoticeMainDao. No clear flag or packet is
 * involved, so existing rows are never deleted. Both success and fail pass the list field to the
 * callback, and that field is null if parsing produced nothing.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.NoticeContentDTO;
import com.jh.square.bean.TopicParam;
import com.jh.square.db.helper.NoticeMainDao;
import com.jh.square.task.service.callback.IGetTopicDetailCallback;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTopicDetailTask extends BaseTask {

	private String topicName;
	private String LastId;
	private String userId;
	private int loadType;
	private int pageSize;
	private Date lastTime;
	private IGetTopicDetailCallback callback;
	private Context context;
	private List<NoticeContentDTO> list;
	
	public GetTopicDetailTask(Context context,String topicName,String LastId,String userId,
			int loadType,int pageSize,Date lastTime,IGetTopicDetailCallback callback){
		this.context = context;
		this.topicName = topicName;
		this.LastId = LastId;
		this.userId = userId;
		this.loadType = loadType;
		this.pageSize = pageSize;
		this.lastTime = lastTime;
		this.callback = callback;
	}
	
	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A 10-second connect timeout, shorter than the 30 seconds the other tasks use.
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			// The map keys become JSON field names verbatim, so their casing is part of the
			// request format.
			Map<String, Object> pages = new HashMap<String, Object>();
			pages.put("LastId", LastId);
			pages.put("IUSInfoPager", loadType);
			// Produces the /Date(ms+0800)/ form; for example, epoch millis 1000 becomes
			// /Date(1000+0800)/. lastTime must not be null.
			pages.put("IUSInfoTime", String.format("/Date(%1$s+0800)/",lastTime.getTime()));
			pages.put("LoginUserId", userId);
			pages.put("PageCount", pageSize);

			// The finished body has the shape {"topic":"name","param":{...}}; for example, topic
			// a"b is written as "a\"b".
			StringBuffer buffer = new StringBuffer();
			buffer.append("{");
			buffer.append("\"topic\":");
			buffer.append("\"");
			// escape backslashes and quotes so the topic stays inside the JSON string
			buffer.append(topicName == null ? null : topicName.replace("\\", "\\\\").replace("\"", "\\\""));
			buffer.append("\"");
			buffer.append(",\"param\":");
			buffer.append(GsonUtil.toJson(pages));
			buffer.append("}");
			
			String res = client.request(InterfaceUrlManager.url_GetIUSInfoByTopic(), buffer.toString());
			// parseList expects the reply to be a bare JSON array of notices, not the wrapped page
			// object the feed tasks parse.
			list = GsonUtil.parseList(res, NoticeContentDTO.class);
			if(list!=null){
				for(NoticeContentDTO dto:list){
					List<TopicParam> top = dto.getTopic();
					if(top!=null){
						List<String> topicNames=new ArrayList<String>();
						for(TopicParam topicParam:top){
							topicNames.add(topicParam.getTopic());
						}
				
						dto.setParentId(GsonUtil.toJson(topicNames));
					}
					// Source 2 tells topic rows apart from the feed rows (source 1) stored through
					// the same NoticeMainDao.
					dto.setTopicSource(2);
					dto.setDataObj(dto.getData());
				}
			// Rows are added with no delete first, so topic results accumulate alongside the
			// existing rows.
			NoticeMainDao.getInstance(context).addNoticeList(list);
		}
		} catch (ContextDTO.UnInitiateException e) {
			// Only an uninitialised context is caught. list keeps whatever was parsed before the
			// failure.
			e.printStackTrace();
			setSuccessFlag(false);
		} 
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(null != callback){
			callback.getTopicDetailList(list);
		}
	}
	
	@Override
	public void success() {
		super.success();
		if(null != callback){
			callback.getTopicDetailList(list);
		}
	}

}
