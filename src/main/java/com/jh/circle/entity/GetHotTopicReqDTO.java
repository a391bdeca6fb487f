/*
 * Wraps GetHotTopicParam under the lowercase key param.
 */
package com.jh.circle.entity;

/**
 * Request of GetHotTopic.
 */
public class GetHotTopicReqDTO {

	private GetHotTopicParam param;

	public void setParam(GetHotTopicParam param) {
		this.param = param;
	}
}
