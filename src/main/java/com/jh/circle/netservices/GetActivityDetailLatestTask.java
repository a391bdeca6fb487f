/*
 * Fetches the latest contents of an activity topic from the IUS CircleSV service for
 * IActivityDetailLatest. doTask sends the request DTO as JSON via requestGzip and parses a list of
 * NoticeContentDTO. It sets each item's date string to the interval TimeUtils derives from its
 * send time. The callback is told before the superclass: onFail gets the message and onSuccess
 * gets the list, which stays null when the reply was null or parsed to null.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IActivityDetailLatest;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDetailLatestReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 获取活动详情，最新服务
 * 
 */
public class GetActivityDetailLatestTask extends BaseTask {
	private final static String APIADDRESS = AddressConfig.getInstance().getAddress("IUSAddress")+ "Jinher.AMP.IUS.SV.CircleSV.svc/GetTopicContentLatestList";
	private List<NoticeContentDTO> dtos;
	private ActivityDetailLatestReqDTO dto;
	private IActivityDetailLatest callback;

	public GetActivityDetailLatestTask(ActivityDetailLatestReqDTO dto,
			IActivityDetailLatest callback) {
		this.dto = dto;
		this.callback = callback;
	}

 
	@Override
	public void doTask() throws JHException {
		
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			String colomns = client.requestGzip(APIADDRESS, GsonUtil.format(dto));
			if (colomns != null) {
				dtos = GsonUtil
						.parseList(colomns, NoticeContentDTO.class);
				// A null or empty list skips the loop and is passed to onSuccess unchanged.
				if (dtos != null && dtos.size() > 0) {
					// This loop variable shadows the request field dto; here dto is the parsed
					// item.
					for (NoticeContentDTO dto : dtos) {
						String interval = TimeUtils.getInterval(dto.getSendTime());
						dto.setDateString(interval);
					}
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
