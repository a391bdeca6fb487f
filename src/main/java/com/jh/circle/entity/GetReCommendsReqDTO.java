/*
 * Joins AppId, Packet and the paging parameters into one content-list request.
 */
package com.jh.circle.entity;

/**
 * Request of GetContentList.
 */
public class GetReCommendsReqDTO {

	private String AppId;
	private String Packet;
	private GetReCommendsParms Param;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getPacket() {
		return Packet;
	}

	public void setPacket(String packet) {
		Packet = packet;
	}

	/**
	 * Setter only: Param is written and never read back here.
	 */
	public void setParam(GetReCommendsParms param) {
		Param = param;
	}
}
