/*
 * Requests the recommended content list from the IUS circle service and prepares each item for
 * display before passing the list to the callback. doTask posts the serialized request through the
 * gzip client call and parses the reply. It then sets up every item with the reply's packet, a
 * relative time string, its topic names as a JSON array, source 1 and its data object. fail and
 * success notify the callback before calling the base class.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetCirclesRecommend;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.GetReCommendsReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.RecommendsRetDTO;
import com.jh.circle.entity.TopicParamDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取推荐列表 
 */
public class GetRecommendsTask extends BaseTask {

	private static final String APIADDRESS = AddressConfig.getInstance().getAddress("IUSAddress") + "Jinher.AMP.IUS.SV.CircleSV.svc/GetContentList";
	private IGetCirclesRecommend callback;
	private GetReCommendsReqDTO reqDTO;
	private List<NoticeContentDTO> dtos;

	public GetRecommendsTask(Context context, GetReCommendsReqDTO dto, IGetCirclesRecommend callback) {
		this.reqDTO = dto;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// The request DTO, formatted as JSON, is the body; the reply is read through the gzip
			// variant of the client.
			String colomns = client.requestGzip(APIADDRESS, GsonUtil.format(reqDTO));
			System.out.println("------------------>>>>>>11" + GsonUtil.format(reqDTO));
			System.out.println("------------------>>>>>>22" + colomns);
			if (colomns != null) {
				RecommendsRetDTO retDTO = GsonUtil.parseMessage(colomns, RecommendsRetDTO.class);
				if (retDTO != null) {
					dtos = retDTO.getData();
					// An empty or missing list is left as returned, so onSuccess may receive null
					// or an empty list.
					if (dtos != null && dtos.size() > 0) {
						for (NoticeContentDTO dto : dtos) {
							// Every item shares the packet of the whole reply.
							dto.setPacket(retDTO.getPacket());
							// 时间处理
							String interval = TimeUtils.getInterval(dto.getSendTime());
							dto.setDateString(interval);
							List<TopicParamDTO> top = dto.getTopic();
							if (top != null) {
								// Flattens the topic objects into their names; for topics a and b,
								// parentId becomes the JSON string ["a","b"].
								List<String> list = new ArrayList<String>();
								for (TopicParamDTO topicParam : top) {
									list.add(topicParam.getTopic());
								}
								dto.setParentId(GsonUtil.toJson(list));
							}
							// 推荐来源推荐
							dto.setTopicSource(1);
							dto.setDataObj(dto.getData());

						}
					}
				}
			}

		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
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
