package com.jh.circle.entity;

/**
 * GetTopicContentLatestList 的请求：活动（话题）id 和分页
 */
public class ActivityDetailLatestReqDTO {

	private String TopicId;
	private ActivityDetailLatestListParms Parms;

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public void setParms(ActivityDetailLatestListParms parms) {
		Parms = parms;
	}
}
