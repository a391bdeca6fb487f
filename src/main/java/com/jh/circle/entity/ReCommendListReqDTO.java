/*
 * Request bean wrapping an app id, a packet string and a ReCommendListParms, plus a static helper
 * that fills a given instance with first-page defaults.
 */
package com.jh.circle.entity;

import com.jh.common.bean.ContextDTO;

public class ReCommendListReqDTO {

	private String appId;
	private String packet;
	private ReCommendListParms parms;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPacket() {
		return packet;
	}

	public void setPacket(String packet) {
		this.packet = packet;
	}

	public ReCommendListParms getParms() {
		return parms;
	}

	public void setParms(ReCommendListParms parms) {
		this.parms = parms;
	}

	/**
	 * Mutates and returns the very instance passed in, so a null argument throws
	 * NullPointerException; any earlier appId, packet or parms are overwritten.
	 */
	public static ReCommendListReqDTO getContentListParms(ReCommendListReqDTO contentList) {
		contentList.setAppId("YOUR_APP_ID");
		contentList.setParms(getParmss());
		contentList.setPacket("");
		return contentList;
	}

	/**
	 * Builds fresh params on each call: the user id is read from ContextDTO at call time, the
	 * pager is 0 and the page holds 20; LastId stays null, so no anchor item is sent.
	 */
	private static ReCommendListParms getParmss() {
		ReCommendListParms contenListParms = new ReCommendListParms();
		contenListParms.setLoginUserId(ContextDTO.getUserId());
		contenListParms.setIUSInfoPager(0);
		contenListParms.setPageCount(20);
		return contenListParms;
	}
}
