/*
 * Sends a support request for a notice to a remote service and builds a NoticePraiseDTO from the
 * reply for the callback. doTask serializes req to JSON, posts it and parses the reply into dto.
 * It then fills praise from the reply's id and time plus the user and notice fields of req.
 * success and fail both hand status and praise to the same callback method. When no reply is
 * parsed, status stays -1 and praise stays null.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ISubmitNoticePraiseCallback;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.ReturnData;
import com.jh.circle.entity.SupportReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

/**
 * 提交赞任务
 *
 */
public class SubmitNoticePraiseTask extends BaseTask{
	private  Context context;
	/**
	 * Built once per instance from the configured "IUSAddress" base plus the service path.
	 */
	private  final String urlAddress = AddressConfig.getInstance().getAddress("IUSAddress")+"Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddSupport";
	private CircleReturnInfoDTO dto;
	private ISubmitNoticePraiseCallback callback;
	private NoticePraiseDTO praise;
	private SupportReqDTO req;
	/**
	 * -1 until a reply is parsed, then 1 for success or 3 for failure.
	 */
	private int status = -1;

	public SubmitNoticePraiseTask(Context context, SupportReqDTO reqInfo, ISubmitNoticePraiseCallback callback) {
		this.context = context;
		this.req = reqInfo;
		this.callback = callback;
	}
	
	@Override
	public void doTask() throws JHException {
		// Throwing here skips the request, so status stays -1 and praise stays null.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		String colomns;
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30000);
			client.setRetryTimes(1);
			   colomns = client.request(urlAddress, GsonUtil.format(req));
			   dto =GsonUtil.parseMessage(colomns, CircleReturnInfoDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}
		if(dto!=null){
			praise=new NoticePraiseDTO();
			// Data may be absent on failure, in which case the support time and id stay unset.
			if(dto.getData()!=null){
				ReturnData data = dto.getData();
				praise.setSupportTime(data.getSubTime());
				praise.setId(data.getId());
			}
			// These fields come from the request, so req.getDto() must be non-null whenever a
			// reply arrives.
			praise.setNoticeId(req.getDto().getIUSInfoId());
			praise.setUserName(req.getDto().getUserName());
			praise.setUserPhotoUrl(req.getDto().getUserIcon());
			praise.setSupport_UId(req.getDto().getUserId());
			// Both conditions are required: a reply with isSuccess false but data present still
			// gets status 1.
			if (!dto.isIsSuccess() && dto.getData() == null) {
				status=3;//失败，返回的消息放在用户名中
				praise.setUserName(dto.getMessage());
			} else {
				status = 1;//成功
			}
			
		}
		
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback !=null){
			// The same callback serves failure and success; the receiver tells them apart by
			// status.
			callback.submitNoticePraise(status,praise);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback !=null){
			callback.submitNoticePraise(status, praise);
		}
	}
}
