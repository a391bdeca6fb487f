/*
 * Fetches the hottest contents of an activity topic from the IUS CircleSV service and hands them
 * to IActivityDetailHottest. doTask posts the request DTO as JSON through requestGzip and parses
 * the reply into a list of NoticeContentDTO. It then fills in each item's date string from its
 * send time. fail calls onFail with the message and success calls onSuccess with the list, each
 * before the superclass method. The list stays null when the reply was null.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IActivityDetailHottest;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDetailHottestReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 活动详情，获取热门服务
 * 
 */
public class GetActivityDetailHottest extends BaseTask {
	private final static String APIADDRESS = AddressConfig.getInstance().getAddress("IUSAddress")+ "Jinher.AMP.IUS.SV.CircleSV.svc/GetTopicContentHotList";
	private List<NoticeContentDTO> dtos;
	private ActivityDetailHottestReqDTO dto;
	private IActivityDetailHottest callback;

	public GetActivityDetailHottest(ActivityDetailHottestReqDTO dto,
			IActivityDetailHottest callback) {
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
				if (dtos != null && dtos.size() > 0) {
					// This loop variable shadows the request field dto, so inside the loop dto is
					// each parsed item.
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
