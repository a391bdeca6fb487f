/*
 * Serializable bean describing one praise record: who gave it (user id, name, icon), when, which
 * notice, and the app it came from. Several fields can be reached through two accessor pairs:
 * SubTime via getSupportTime/getSubTime, IUSInfoId via getNoticeId/getIUSInfoId, UserId via
 * getSupport_UId/getUserId, and UserIcon via getUserPhotoUrl/getUserIcon. Writing through either
 * name changes the same value. Only getUserName transforms anything: it substitutes a fixed name
 * when the stored one is null or empty.
 */
package com.jh.circle.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class NoticePraiseDTO implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -1582023846441791902L;

	private String AndroidPackage;
	private String AndroidUrl;
	private String Id;
	private String CometUserId;
	private Date SubTime;
	private String IUSInfoId;
	private String UserId;
	private String UserName;
	private String UserIcon;
	private String AppId;
	private String AppName;
	private int AppType;

	public String getAndroidPackage() {
		return AndroidPackage;
	}

	public void setAndroidPackage(String androidPackage) {
		AndroidPackage = androidPackage;
	}

	public String getAndroidUrl() {
		return AndroidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		AndroidUrl = androidUrl;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCometUserId() {
		return CometUserId;
	}

	public void setCometUserId(String cometUserId) {
		CometUserId = cometUserId;
	}

	public Date getSupportTime() {
		return SubTime;
	}

	public void setSupportTime(Date supportTime) {
		SubTime = supportTime;
	}

	public String getNoticeId() {
		return IUSInfoId;
	}

	public void setNoticeId(String noticeId) {
		IUSInfoId = noticeId;
	}

	public String getSupport_UId() {
		return UserId;
	}

	public void setSupport_UId(String support_UId) {
		UserId = support_UId;
	}

	public String getUserName() {
		// TextUtils.isEmpty is true for both null and "", so either one yields the fixed fallback
		// name; the stored field itself is not changed.
		return TextUtils.isEmpty(UserName) ? "佚名" : UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPhotoUrl() {
		return UserIcon;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		UserIcon = userPhotoUrl;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public int getAppType() {
		return AppType;
	}

	public void setAppType(int appType) {
		AppType = appType;
	}

	public String getIUSInfoId() {
		return IUSInfoId;
	}

	public void setIUSInfoId(String iUSInfoId) {
		IUSInfoId = iUSInfoId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public Date getSubTime() {
		return SubTime;
	}

	public void setSubTime(Date subTime) {
		SubTime = subTime;
	}

	/**
	 * Static accessor for the serialization id; it is not a property of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
