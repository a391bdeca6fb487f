/*
 * Holds one hot topic with its ids, name, picture and count; every field has a getter and a
 * setter.
 */
package com.jh.circle.entity;

/**
 * A hot topic.
 */
public class HotTopicDTO {

	private String Id;
	private String TopicId;
	private String TopicName;
	private String PhotoUrl;
	/**
	 * A plain int, so it reads 0 when the key is missing; GetHotTopicParam.TopicCount takes this
	 * count for paging.
	 */
	private int Count;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
