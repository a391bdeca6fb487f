/*
 * Posts a notice's text and picture parameters to a remote service and reports the outcome to a
 * callback. doTask wraps noticeReq in an IUSPicTextReqDTO, sends it as JSON and parses the reply
 * into dto. On success the callback gets both the original parameters and the parsed reply. On
 * failure it gets only the parameters.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ISubmitNoticeCallback;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.IUSPicTextParamDTO;
import com.jh.circle.entity.IUSPicTextReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

/**
 * 提交公告文字和图片
 */
public class SubmitNoticeTask extends BaseTask{
	private Context context;
	private String urlAddress = AddressConfig.getInstance().getAddress("IUSAddress")+"Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddIUSPicText";
	private CircleReturnInfoDTO dto;
	private ISubmitNoticeCallback callback;
	/**
	 * Set to 1 once sendNoticeText returns without throwing, even when its catch cleared the
	 * success flag.
	 */
	private int status = -1;
	private IUSPicTextParamDTO noticeReq;

	public SubmitNoticeTask(Context context,IUSPicTextParamDTO req, ISubmitNoticeCallback callback) {
		this.context = context;
		this.callback = callback;
		this.noticeReq = req;
	}
	
	@Override
	public void doTask() throws JHException {
		sendNoticeText(noticeReq);
		status = 1;
	}
	
	private void sendNoticeText(IUSPicTextParamDTO param) throws JHException {
		// With no network, the exception is thrown before any request object is built.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			IUSPicTextReqDTO req = new IUSPicTextReqDTO();
			req.setDto(param);
			String colomns = client.request(urlAddress, GsonUtil.format(req));
			dto =GsonUtil.parseMessage(colomns, CircleReturnInfoDTO.class);
		} catch (Exception e) {
			this.setSuccessFlag(false);
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback !=null){
			// The reply is not passed on failure; the caller gets back its own parameters to retry
			// or restore.
			callback.submitNoticeFail(noticeReq);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback !=null){
			callback.submitNoticeSuccess(noticeReq, dto);
		}
	}
	
}
