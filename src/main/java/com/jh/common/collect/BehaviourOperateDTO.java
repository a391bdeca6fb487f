package com.jh.common.collect;

/**
 * 界面操作：进入和离开一个界面的时间（operateinfo 表一行）；字段名即上传的 JSON 键
 */
public class BehaviourOperateDTO {
	private String SessionID;
	private String AppId;
	private String UserId;
	private String InterfaceName;
	private String InterfaceInTime;
	private String InterfaceOutTime;
	private String InterfaceId;
	private String AccountId;

	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		this.SessionID = sessionID;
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

	public String getInterfaceName() {
		return InterfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.InterfaceName = interfaceName;
	}

	public String getInterfaceInTime() {
		return InterfaceInTime;
	}

	public void setInterfaceInTime(String interfaceInTime) {
		this.InterfaceInTime = interfaceInTime;
	}

	public String getInterfaceOutTime() {
		return InterfaceOutTime;
	}

	public void setInterfaceOutTime(String interfaceOutTime) {
		this.InterfaceOutTime = interfaceOutTime;
	}

	public String getInterfaceId() {
		return InterfaceId;
	}

	public void setInterfaceId(String interfaceId) {
		this.InterfaceId = interfaceId;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		this.AccountId = accountId;
	}
}
