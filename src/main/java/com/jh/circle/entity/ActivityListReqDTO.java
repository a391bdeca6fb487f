package com.jh.circle.entity;

import java.util.Date;

/**
 * 活动列表的请求：PageOpt 0=第一页 1=LastId 之后（更早）的一页 2=LastId 之前（更新）的一页
 */
public class ActivityListReqDTO {

	private String AppId;
	private String UserId;
	private int PageSize;
	private int PageOpt;
	private String LastId;
	private Date LastTime;

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setPageOpt(int pageOpt) {
		PageOpt = pageOpt;
	}

	public void setLastId(String lastId) {
		LastId = lastId;
	}

	public void setLastTime(Date lastTime) {
		LastTime = lastTime;
	}
}
