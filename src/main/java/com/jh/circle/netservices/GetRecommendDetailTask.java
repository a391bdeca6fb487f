/*
 * Fetches one notice by id from the IUS service, saves it in the local recommend cache for the
 * current user, and passes it to the callback. doTask runs the request and fills the dto field.
 * success and fail both hand that same field to getNoticeDetail, so after a failure the callback
 * gets whatever was parsed before the failure, possibly null.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetRecommendDetail;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.RecommendsDAO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取单条公告数据
 */
public class GetRecommendDetailTask extends BaseTask {

	/**
	 * Built once, when the class loads, from the configured IUS base address plus the
	 * GetIUSInfoById path.
	 */
	private static String ADDRESSAPI = AddressConfig.getInstance().getAddress("IUSAddress") + "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoById";
	private Context context;
	private IGetRecommendDetail callback;
	private String noticeId;
	private NoticeContentDTO dto;

	public GetRecommendDetailTask(Context context, String noticeId, IGetRecommendDetail callback) {
		this.context = context;
		this.callback = callback;
		this.noticeId = noticeId;
	}

	@Override
	public void doTask() throws JHException {
		// With no network the task throws before any request is made.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			Map<String, Object> reqs = new HashMap<String, Object>();
			// The request body is {"IUSInfoId": noticeId}.
			reqs.put("IUSInfoId", noticeId);
			String res = client.request(ADDRESSAPI, GsonUtil.toJson(reqs));
			dto = GsonUtil.parseMessage(res, NoticeContentDTO.class);
			if (dto != null) {

				// Copies the raw data value into the data object before the record is cached.
				dto.setDataObj(dto.getData());

				// 保存数据到本地
				RecommendsDAO dao = new RecommendsDAO(context);
				// The cached row is tied to the current user id, so each user keeps a separate
				// copy.
				dao.insertRecommend(dto, ContextDTO.getCurrentUserId());

			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// Clears the success flag when the shared web client cannot be obtained.
			setSuccessFlag(false);
		}

	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.getNoticeDetail(dto);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			callback.getNoticeDetail(dto);
		}
	}

}
