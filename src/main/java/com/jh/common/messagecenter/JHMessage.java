package com.jh.common.messagecenter;

/**
 * 一条推送消息，内容为 JSON 文本
 */
public class JHMessage {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
