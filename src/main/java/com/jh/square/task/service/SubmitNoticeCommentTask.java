/*
 * Posts a comment request and reports the parsed reply to the callback together with a status
 * code. status becomes 1 as soon as a reply has been parsed, whether or not the server accepted
 * the comment, so callers must check dto for the server's verdict. success and fail call the same
 * callback method with the same two fields.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.CommentReqDTO;
import com.jh.square.bean.NoticeCommentDTO;
import com.jh.square.bean.ReturnInfoExt;
import com.jh.square.task.service.callback.ISubmitNoticeCommentCallback;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

public class SubmitNoticeCommentTask extends BaseTask {
	
	private Context context;
	private CommentReqDTO req;
	private ISubmitNoticeCommentCallback callback;
	private NoticeCommentDTO comment;
	/**
	 * -1 means no reply was parsed; 1 means the request completed and dto holds the parse result,
	 * which may still be null.
	 */
	private int status = -1;
	private ReturnInfoExt dto;
	
	public SubmitNoticeCommentTask(Context context,CommentReqDTO req,ISubmitNoticeCommentCallback callback){
		this.context = context;
		this.req = req;
		this.callback = callback;
	}
	
	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		
		try{
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			
			String res = client.request(InterfaceUrlManager.url_AddComment(),GsonUtil.format(req));
			
		    dto = GsonUtil.parseMessage(res, ReturnInfoExt.class);
			status=1;
		} catch (ContextDTO.UnInitiateException e) {
			// An uninitialised context leaves status at -1 and dto null.
			e.printStackTrace();
			setSuccessFlag(false);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			callback.submitNoticeComment(status, dto);
		}
	}
	
	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.submitNoticeComment(status, dto);
		}
	}

}
