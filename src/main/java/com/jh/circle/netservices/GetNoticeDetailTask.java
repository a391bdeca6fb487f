/*
 * Fetches one note's details by id from the IUS query service for IGetNoticeDetailCallback. doTask
 * checks connectivity and posts a JSON object holding only the id. It then parses the reply into a
 * NoticeContentDTO and copies that DTO's data into dataObj. fail and success both pass that DTO to
 * getNoticeDetail after the superclass method, with null if nothing was parsed.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetNoticeDetailCallback;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 笔记求知界面－获取笔记详情
 * 
 */
public class GetNoticeDetailTask extends BaseTask {
	private String noticeId;
	private NoticeContentDTO dto;
	private String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoById";
	private Context context;
	private IGetNoticeDetailCallback callback;

	public GetNoticeDetailTask(Context context, String noticeId,
			IGetNoticeDetailCallback callback) {
		this.context = context;
		this.callback = callback;
		this.noticeId = noticeId;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// Connect timeout of 10 * 1000 ms, that is 10 seconds, with one retry.
			client.setConnectTimeout(10 * 1000);
			client.setRetryTimes(1);

			// Builds the body by hand, so for the id "42" the body is {"IUSInfoId":"42"}.
			Map<String, Object> reqs = new HashMap<String, Object>();
			reqs.put("IUSInfoId", noticeId);
			String res = client.request(urlAddress, GsonUtil.toJson(reqs));

			dto = GsonUtil.parseMessage(res, NoticeContentDTO.class);
			// A null parse result leaves dto null, and both callback paths then receive null.
			if (dto != null) {
				dto.setDataObj(dto.getData());
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.getNoticeDetail(dto);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.getNoticeDetail(dto);
		}
	}
}
