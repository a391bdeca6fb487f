/*
 * Loads the list of hub activities from the ZPH service and hands it to IGetActivityListCa. doTask
 * wraps the request DTO under the key "param", posts it, parses the reply as an ActivitysRetDTO
 * and keeps that reply's data list. success passes that list to onSuccess and fail passes the
 * message to onFail, each before the superclass method.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetActivityListCa;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.ActivityListReqDTO;
import com.jh.circle.entity.ActivitysRetDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 获取活动列表子活动列表
 * 
 */
public class GetActivityListTask extends BaseTask {
	private final static String APIADDRESS = AddressConfig.getInstance().getAddress("ZPH")+"Jinher.AMP.ZPH.SV.HubActivitySV.svc/GetHubActivityList";
	private List<ActivityDTO> dtos;
	private ActivityListReqDTO dto;
	private IGetActivityListCa callback;

	public GetActivityListTask(ActivityListReqDTO dto, IGetActivityListCa callback) {
		this.dto = dto;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// If the DTO formats to {"a":1}, the body sent is {"param":{"a":1}}.
			String colomns = client.request(APIADDRESS, "{\"param\":"+GsonUtil.format(dto)+"}");
			System.out.println("----->>>"+"{\"param\":"+GsonUtil.format(dto)+"}");
			System.out.println("----->>>"+colomns);
			                 
			
			
			if (colomns != null) {
				// This local dto is the parsed reply and shadows the request field. dtos stays
				// null when the reply or the parse result is null.
				ActivitysRetDTO dto = GsonUtil.parseMessage(colomns, ActivitysRetDTO.class);
				if(dto!=null){
					dtos = dto.getData();
				}
				
			}

		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// If the client is not initiated, the task fails, so onFail runs instead of onSuccess.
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
			callback.onSuccess(dtos);  
		}
		super.success();
	}

}
