/*
 * Fetches the notices for one topic tag from the IUS service and prepares them for display. doTask
 * checks the network and writes the JSON body by hand from the topic id and the formatted paging
 * parameters. It parses the reply as a list, then gives each item a relative time string, topic
 * source 2 and its data object. success and fail both pass the list field to the callback, which
 * may be null when the request failed early.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetTopicDetailCallback;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDetailLatestListParms;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 根据话题标签获取推荐消息 
 */
public class GetTopicDetailTask extends BaseTask {

	private Context context;
	private String topicid;
	private ActivityDetailLatestListParms reqDTO;
	private IGetTopicDetailCallback callback;
	
	/**
	 * An instance field, so the address is read from the configuration each time a task is built.
	 */
	private String urlAddress = AddressConfig.getInstance().getAddress("IUSAddress") + "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByTopic";
	private List<NoticeContentDTO> list;

	public GetTopicDetailTask(Context context, ActivityDetailLatestListParms reqDTO, String topicid,IGetTopicDetailCallback callback) {
		super();
		this.context = context;
		this.topicid = topicid;
		this.reqDTO = reqDTO;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			// The body has the form {"topic":"<topic>","param":<reqDTO as JSON>}.
			StringBuffer buffer = new StringBuffer();
			buffer.append("{");
			buffer.append("\"topic\":");
			// escape quotes and backslashes so the topic stays a single JSON string
			String topic = topicid == null ? null : topicid.replace("\\", "\\\\").replace("\"", "\\\"");
			buffer.append("\"" + topic + "\"");
			
			buffer.append(",\"param\":");
			buffer.append(GsonUtil.format(reqDTO));
			buffer.append("}");
			
			String res = client.request(urlAddress,buffer.toString());
			System.out.println("------>>>111" + buffer.toString());
			System.out.println("------>>>222" + res);
			// parseList expects the reply to be a JSON array of notices.
			list = GsonUtil.parseList(res, NoticeContentDTO.class);
			
			if (list != null) {
				for (NoticeContentDTO dto : list) {
					// time string
					String interval = TimeUtils.getInterval(dto.getSendTime());
					dto.setDateString(interval);
					dto.getTopic();
					// set Topic source
					dto.setTopicSource(2);
					dto.setDataObj(dto.getData());
					
				}
			}

		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			callback.getTopicDetailList(list);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.getTopicDetailList(list);
		}
	}

}
