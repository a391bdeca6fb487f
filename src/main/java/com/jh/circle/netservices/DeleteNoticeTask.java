/*
 * Deletes a note through the IUS service on behalf of the current user and reports to
 * IDeleteNoticeCallback. doTask checks connectivity and records the note id from the request. It
 * then stamps the request with the logged-in user id, posts it as JSON and parses the reply into a
 * ReturnInfoExt. fail and success both pass that reply and the note id to the callback after
 * calling the superclass.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IDeleteNoticeCallback;
import com.jh.circle.entity.DeleteNoticeReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.ReturnInfoExt;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

/**
 * 删除笔记服务
 * 
 */
public class DeleteNoticeTask extends BaseTask {
	private String noticeId;
	private final String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelIUSInfo";
	private Context context;
	private DeleteNoticeReqDTO req;
	private IDeleteNoticeCallback callback;
	ReturnInfoExt dto;

	public DeleteNoticeTask(Context context, DeleteNoticeReqDTO req,
			IDeleteNoticeCallback callback) {
		this.context = context;
		this.req = req;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		// Read before the request, so the callback still gets the id if the request throws. It
		// stays null only when the network check has already thrown.
		this.noticeId = req.getIUSInfoId();
		try {
			String userId = ContextDTO.getUserId();
			// The user id comes from ContextDTO rather than the caller, so the value the caller
			// set on the request is overwritten before sending.
			req.setUserId(userId);

			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30 * 1000);
			client.setRetryTimes(1);

			String colomns = client.request(urlAddress, GsonUtil.format(req));
			dto = GsonUtil.parseMessage(colomns, ReturnInfoExt.class);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.notifyDeleteNoticeStatus(dto, noticeId);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.notifyDeleteNoticeStatus(dto, noticeId);
		}
	}

}
