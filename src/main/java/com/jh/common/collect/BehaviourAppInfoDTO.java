/*
 * String-only bean for one app info record: app id, version, source, common library version, time,
 * session and user. Fields are capitalized while getters and setters use lower camel case, so a
 * serializer reading fields sees the capitalized names and bean-based tools see lowercase ones.
 */
package com.jh.common.collect;

/**
 * 应用信息（appinfo 表一行）；字段名即上传的 JSON 键
 */
public class BehaviourAppInfoDTO {
	private String AppId;
	private String AppVersion;
	private String AppSource;
	private String AppComLibVersion;
	/**
	 * Kept as text like every other field, so its format is set by the code that fills it.
	 */
	private String RecodeTime;
	private String SessionId;
	private String UserId;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		this.AppVersion = appVersion;
	}

	public String getAppSource() {
		return AppSource;
	}

	public void setAppSource(String appSource) {
		this.AppSource = appSource;
	}

	public String getAppComLibVersion() {
		return AppComLibVersion;
	}

	public void setAppComLibVersion(String appComLibVersion) {
		this.AppComLibVersion = appComLibVersion;
	}

	public String getRecodeTime() {
		return RecodeTime;
	}

	public void setRecodeTime(String recodeTime) {
		this.RecodeTime = recodeTime;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		this.SessionId = sessionId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
