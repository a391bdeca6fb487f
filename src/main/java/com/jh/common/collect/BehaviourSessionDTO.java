package com.jh.common.collect;

/**
 * 一次会话（应用启动）：SessionType 0 正常、1 错误，用户信息见 UserInfo
 */
public class BehaviourSessionDTO {
	private Integer SessionType;
	private String ErrorMsg;
	private BehaviourUserInfoDTO UserInfo;

	public Integer getSessionType() {
		return SessionType;
	}

	public void setSessionType(Integer sessionType) {
		this.SessionType = sessionType;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.ErrorMsg = errorMsg;
	}

	public BehaviourUserInfoDTO getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(BehaviourUserInfoDTO userInfo) {
		this.UserInfo = userInfo;
	}
}
