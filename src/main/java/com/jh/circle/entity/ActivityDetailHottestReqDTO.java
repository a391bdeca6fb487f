package com.jh.circle.entity;

/**
 * GetTopicContentHotList 的请求：活动（话题）id 和分页
 */
public class ActivityDetailHottestReqDTO {

	private String TopicId;
	private ActivityDetailHottestListParms Parms;

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public void setParms(ActivityDetailHottestListParms parms) {
		Parms = parms;
	}
}
