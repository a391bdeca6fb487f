/*
 * Sends a request to join an activity to the ZPH hub activity service and reports the outcome
 * through IActivityPartakeCallBack. doTask posts the request DTO wrapped in a JSON object under
 * the key "dto" and does not read the response body. So success hands the caller back its own
 * request DTO. fail and success both notify the callback before calling the superclass method.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IActivityPartakeCallBack;
import com.jh.circle.entity.ActivityPartakeReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

/**
 * 活动报名服务
 * 
 */
public class ActivityPartakeTask extends BaseTask {
	/**
	 * Resolved once when the class loads, from the ZPH base address plus the service path.
	 */
	private final static String APIADDRESS = AddressConfig.getInstance()
			.getAddress("ZPH")
			+ "Jinher.AMP.ZPH.SV.HubActivitySV.svc/SaveHubActivityJoiner";
	// 请求的Dto
	private ActivityPartakeReqDTO dto;
	// 网络请求回调
	private IActivityPartakeCallBack callback;

	/**
	 * @param dto
	 *            请求的Dto
	 * @param callback
	 *            网络请求回调
	 */
	public ActivityPartakeTask(ActivityPartakeReqDTO dto,
			IActivityPartakeCallBack callback) {
		this.dto = dto;
		this.callback = callback;
	}


	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// Wraps the formatted DTO by hand, so if it formats to {"a":1} the body sent is
			// {"dto":{"a":1}}.
			StringBuffer buffer =new StringBuffer();
			buffer.append("{");
			buffer.append("\"dto\":");
			buffer.append(GsonUtil.format(dto));
			buffer.append("}");
			client.requestGzip(APIADDRESS, buffer.toString());
			
			
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// If the web client is not initiated, the task fails, so the callback is told.
			setSuccessFlag(false);
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (callback != null) {
			callback.onFail(errorMessage);
		}
		super.fail(errorMessage);
	}

	@Override
	public void success() {
		if (callback != null) {
			callback.onSuccess(dto);
		}
		super.success();
	}
}
