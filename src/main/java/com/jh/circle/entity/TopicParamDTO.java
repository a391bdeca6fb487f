/*
 * Pairs a topic's id with its text; used as the Topic list element in notices and in AddIUSPicText
 * requests.
 */
package com.jh.circle.entity;

/**
 * One topic (#name#) of a notice.
 */
public class TopicParamDTO {

	private String Id;
	private String Topic;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTopic() {
		return Topic;
	}

	public void setTopic(String topic) {
		Topic = topic;
	}
}
