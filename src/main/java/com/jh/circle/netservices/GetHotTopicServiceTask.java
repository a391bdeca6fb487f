/*
 * Fetches the hot topic list for notes from the IUS query service and passes it to
 * IGetHotTopicServiceCallback. doTask throws a JHException when no network is available. Otherwise
 * it posts the request as JSON with a 30 second connect timeout and one retry, then parses the
 * reply into a list of HotTopicDTO. fail and success both call getHotTopicService with that list
 * after the superclass, so the callback gets whatever list was parsed, or null if none was.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetHotTopicServiceCallback;
import com.jh.circle.entity.GetHotTopicReqDTO;
import com.jh.circle.entity.HotTopicDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 笔记－求知列表－热门求知任务
 * 
 */
public class GetHotTopicServiceTask extends BaseTask {
	private Context context;
	private String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetHotTopic";
	private GetHotTopicReqDTO req;
	private List<HotTopicDTO> list;
	private IGetHotTopicServiceCallback callback;

	public GetHotTopicServiceTask(Context context, GetHotTopicReqDTO req,
			IGetHotTopicServiceCallback callback) {
		this.context = context;
		this.callback = callback;
		this.req = req;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30 * 1000);
			client.setRetryTimes(1);

			String colomns = client.request(urlAddress, GsonUtil.format(req));

			// list stays null if the client was not initiated, because the catch leaves it unset.
			list = GsonUtil.parseList(colomns, HotTopicDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.getHotTopicService(list);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.getHotTopicService(list);
		}
	}

}
