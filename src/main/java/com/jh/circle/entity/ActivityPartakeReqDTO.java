package com.jh.circle.entity;

import java.util.Date;

/**
 * 参加活动（SaveHubActivityJoiner）的请求
 */
public class ActivityPartakeReqDTO {

	private String ActId;
	private String AppId;
	private String NickName;
	private Date SubTime;
	private String UserAccount;
	private String UserId;

	public void setActId(String actId) {
		ActId = actId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setSubTime(Date subTime) {
		SubTime = subTime;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}
}
