/*
 * Fetches a user's notes for the personal home page from the IUS query service and passes them to
 * IGetPersonalHomeCallback. doTask checks connectivity and posts the request as JSON with a 30
 * second connect timeout and one retry. It parses the reply into a list of NoticeContentDTO and
 * prepares each item before the callback sees it. fail and success both hand that list to
 * getPersonalData after the superclass method, with null if nothing was parsed.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetPersonalHomeCallback;
import com.jh.circle.entity.GetPersonalDataReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.TopicParamDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记－个人主页，获取笔记服务
 * 
 */
public class GetPersonalDataTask extends BaseTask {
	private GetPersonalDataReqDTO req;
	private Context context;
	private List<NoticeContentDTO> noticeList;
	private final String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByUser";
	private IGetPersonalHomeCallback callback;

	public GetPersonalDataTask(Context context, GetPersonalDataReqDTO req,
			IGetPersonalHomeCallback callback) {
		this.req = req;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(30 * 1000);
			client.setRetryTimes(1);

			String colomns = client.request(urlAddress, GsonUtil.format(req));
			// noticeList stays null if the client was not initiated, because the catch leaves it
			// unset.
			noticeList = GsonUtil.parseList(colomns, NoticeContentDTO.class);
			if (noticeList != null) {
				// Each note gets its data copied into dataObj. A null list skips the loop, and an
				// empty list passes through unchanged.
				for (NoticeContentDTO dto : noticeList) {
					List<TopicParamDTO> top = dto.getTopic();
					if (top != null) {
						List<String> list = new ArrayList<String>();
						for (TopicParamDTO topicParam : top) {
							list.add(topicParam.getTopic());
						}
					}
					dto.setTopicSource(3);// 设置此条数据为来源于个人主页
					dto.setDataObj(dto.getData());
				}
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.getPersonalData(noticeList);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.getPersonalData(noticeList);
		}
	}
}
