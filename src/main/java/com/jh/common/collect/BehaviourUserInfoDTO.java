package com.jh.common.collect;

/**
 * 会话的用户信息（sessioninfo / userinfo 表的用户列）；字段名即上传的 JSON 键
 */
public class BehaviourUserInfoDTO {
	private String RecodeTime;
	private String NetType;
	private String AppId;
	private String UserId;
	private String UserType;
	private String IUAccount;
	private String IWAccount;
	private String IWUAccount;
	private String SessionId;

	public String getRecodeTime() {
		return RecodeTime;
	}

	public void setRecodeTime(String recodeTime) {
		this.RecodeTime = recodeTime;
	}

	public String getNetType() {
		return NetType;
	}

	public void setNetType(String netType) {
		this.NetType = netType;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		this.UserType = userType;
	}

	public String getIUAccount() {
		return IUAccount;
	}

	public void setIUAccount(String iUAccount) {
		this.IUAccount = iUAccount;
	}

	public String getIWAccount() {
		return IWAccount;
	}

	public void setIWAccount(String iWAccount) {
		this.IWAccount = iWAccount;
	}

	public String getIWUAccount() {
		return IWUAccount;
	}

	public void setIWUAccount(String iWUAccount) {
		this.IWUAccount = iWUAccount;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		this.SessionId = sessionId;
	}
}
