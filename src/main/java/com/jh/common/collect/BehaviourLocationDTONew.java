/*
 * String-only bean for one location record: user, app, session, coordinates, local time, provider,
 * range, velocity, account, app version, install source and a description. Fields are capitalized
 * while accessors use lower camel case, so a serializer reading fields sees the capitalized names
 * and bean-based tools see lowercase ones.
 */
package com.jh.common.collect;

/**
 * 位置信息（locationinfo 表一行）；字段名即上传的 JSON 键
 */
public class BehaviourLocationDTONew {
	/**
	 * UserId, AppId, SessionId and AppVersion carry the same names as in BehaviourAppInfoDTO.
	 */
	private String UserId;
	private String AppId;
	private String SessionId;
	/**
	 * Coordinates are strings, so their precision and number format are fixed by the code that
	 * sets them, not by this bean.
	 */
	private String Longitude;
	private String Latitude;
	/**
	 * Text like every other field; its format is set by the code that fills it.
	 */
	private String LocalTime;
	private String Provider;
	/**
	 * Range and Velocity are strings too, so any units live only in the values the caller writes.
	 */
	private String Range;
	private String Velocity;
	private String AccountId;
	private String AppVersion;
	private String InstallSource;
	private String LocationInfoDescription;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		this.SessionId = sessionId;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getLocalTime() {
		return LocalTime;
	}

	public void setLocalTime(String localTime) {
		this.LocalTime = localTime;
	}

	public String getProvider() {
		return Provider;
	}

	public void setProvider(String provider) {
		this.Provider = provider;
	}

	public String getRange() {
		return Range;
	}

	public void setRange(String range) {
		this.Range = range;
	}

	public String getVelocity() {
		return Velocity;
	}

	public void setVelocity(String velocity) {
		this.Velocity = velocity;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		this.AccountId = accountId;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		this.AppVersion = appVersion;
	}

	public String getInstallSource() {
		return InstallSource;
	}

	public void setInstallSource(String installSource) {
		this.InstallSource = installSource;
	}

	public String getLocationInfoDescription() {
		return LocationInfoDescription;
	}

	public void setLocationInfoDescription(String locationInfoDescription) {
		this.LocationInfoDescription = locationInfoDescription;
	}
}
