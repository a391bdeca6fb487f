package com.jh.circle.entity;

/**
 * Paging of GetHotTopic: TopicPager 0 = refresh, 1 = the page after LastId; TopicCount is the
 * count of the last shown topic.
 */
public class GetHotTopicParam {

	private String LastId;
	private String LoginUserId;
	private int TopicPager;
	private int PageCount;
	private int TopicCount;

	public void setLastId(String lastId) {
		LastId = lastId;
	}

	public void setLoginUserId(String loginUserId) {
		LoginUserId = loginUserId;
	}

	public void setTopicPager(int topicPager) {
		TopicPager = topicPager;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public void setTopicCount(int topicCount) {
		TopicCount = topicCount;
	}
}
