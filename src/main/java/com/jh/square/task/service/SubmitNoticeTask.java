/*
 * Publishes a picture-and-text notice by wrapping the caller's param DTO in an IUSPicTextReqDTO
 * and posting it. doTask delegates the request to sendNoticeText and sets status once that call
 * returns normally. Unlike the other tasks, the callback has separate outcome methods: fail
 * receives only the original param DTO, while success also receives the parsed reply.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.IUSPicTextParamDTO;
import com.jh.square.bean.IUSPicTextReqDTO;
import com.jh.square.bean.ReturnInfoExt;
import com.jh.square.task.service.callback.ISubmitNoticeCallback;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

public class SubmitNoticeTask extends BaseTask {
	
	private Context context;
	private IUSPicTextParamDTO noticeReq;
	private ISubmitNoticeCallback callback;
	private int status = -1;
	private ReturnInfoExt dto;

	public SubmitNoticeTask(Context context,IUSPicTextParamDTO noticeReq,ISubmitNoticeCallback callback){
		this.context = context;
		this.callback = callback;
		this.noticeReq = noticeReq;
	}
	
	@Override
	public void doTask() throws JHException {
		// A JHException from a missing network propagates from here, so status keeps its value of
		// -1.
		sendNoticeText(noticeReq);
		status = 1;
	}
	
	private void sendNoticeText(IUSPicTextParamDTO noticeReq) throws JHException{
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		
		try {
		JHHttpClient client = ContextDTO.getWebClient();
		client.setConnectTimeout(30000);
		client.setRetryTimes(1);
		
		IUSPicTextReqDTO req = new IUSPicTextReqDTO();
		req.setDto(noticeReq);

		String res = client.request(InterfaceUrlManager.url_AddIUSPicText(),GsonUtil.format(req));
		
		dto = GsonUtil.parseMessage(res, ReturnInfoExt.class);			
		} catch (Exception e) {
			// Any exception, including a parse error, is swallowed here; the task is marked failed
			// and dto stays null.
			setSuccessFlag(false);
			e.printStackTrace();
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			// Only the caller's own param DTO comes back; no reply is available on this path.
			callback.submitNoticeFail(noticeReq);
		}
	}
	@Override
	public void success() {
		super.success();
		if(callback!=null){
			// dto may be null if parsing returned nothing.
			callback.submitNoticeSuccess(noticeReq,dto);
		}
	}
}
