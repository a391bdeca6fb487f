/*
 * Sends a like request, then builds a local NoticePraiseDTO from the server reply and from the
 * request's inner dto. If the reply carries data or reports success, the record is saved through
 * NoticePraiseDao and status becomes 1. If it has neither, status becomes 3 and nothing is saved.
 * If no reply was parsed, praise stays null and status stays -1. success and fail both pass status
 * and praise to the callback.
 */
package com.jh.square.task.service;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.square.bean.NoticePraiseDTO;
import com.jh.square.bean.ReturnData;
import com.jh.square.bean.ReturnInfoExt;
import com.jh.square.bean.SupportReqDTO;
import com.jh.square.db.helper.NoticePraiseDao;
import com.jh.square.task.service.callback.ISubmitNoticePraiseCallback;
import com.jh.squareinterface.manager.InterfaceUrlManager;
import com.jh.util.GsonUtil;

public class SubmitNoticePraiseTask extends BaseTask {
	
	private Context context;
	private SupportReqDTO req;
	private NoticePraiseDTO praise;
	private int praiseType;
	/**
	 * -1 means no reply was parsed, 1 means the record was saved locally, and 3 means the reply
	 * had no data and no success.
	 */
	private int status = -1;
	private ISubmitNoticePraiseCallback callback;
	private ReturnInfoExt dto;
	
	public SubmitNoticePraiseTask(Context context,SupportReqDTO req,ISubmitNoticePraiseCallback callback){
		this.context = context;
		this.req = req;
		this.callback = callback;
	}
	
	@Override
	public void doTask() throws JHException {
		
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		
		 try {
			JHHttpClient client = ContextDTO.getWebClient();
		    client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			
			String res = client.request(InterfaceUrlManager.url_AddSupport(),GsonUtil.format(req));
			
			dto = GsonUtil.parseMessage(res, ReturnInfoExt.class);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}
		// This block also runs after a caught UnInitiateException, but dto is still null then, so
		// nothing is built.
		if(dto!=null){
		   praise = new NoticePraiseDTO();
		// The server id and time are copied only when the reply has data; otherwise those fields
		// stay unset.
		if(dto.getData()!=null){
			ReturnData obj = dto.getData();
			praise.setSupportTime(obj.getSubTime());
			praise.setId(obj.getId());
		}
		 // req.getDto() must be non-null, because these lines dereference it without a check.
		 praise.setNoticeId(req.getDto().getIUSInfoId());
		 praise.setUserName(req.getDto().getUserName());
		 praise.setUserPhotoUrl(req.getDto().getUserIcon());
		 praise.setSupport_UId(req.getDto().getUserId());
		 praise.setIsSuccess(0);
		 praise.setIssupport(praiseType);
		 // For example, a reply with isSuccess false and data null gives status 3. The same reply
		 // with data present still saves the record with status 1.
		 if(!dto.isIsSuccess()&&dto.getData()==null){
			  // failure: the server message is passed back in the user name field
			  status = 3;
			  praise.setUserName(dto.getMessage());
			}else{
				status = 1;
				NoticePraiseDao.getInstance(context).addNoticePraise(praise);
			}	
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			callback.submitNoticePraise(status, praise);
		}
	}
	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.submitNoticePraise(status, praise);
		}
	}

}
