/*
 * Serializable carrier for one pushed circle message, filled by Gson from the message JSON, so its
 * capitalized field names are the JSON keys. MessageType chooses between comment, praise and
 * coupon handling, and the whole object rides in a notification intent as an extra.
 */
package com.jh.circle.messagecenter;

import java.io.Serializable;
import java.util.Date;

public class CommentMessage implements Serializable {
	/**
	 * Fixed version id, so a serialized copy read back from an intent matches this class as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;
	private String CometUserId;
	private String UserIcon;
	private String CometContent;
	private String CometAudio;
	private Date SubTime;
	private String AppId;
	private String UserName;
	private int MessageType;
	private String IUSInfoId;
	private String UserId;
	private String AppDownloadUrl;
	private int AppType;
	private String AppName;
	private String AndroidPackage;
	private String IsoPackage;
	/**
	 * The handler stores Comment and Support messages and posts a notification for Coupon; other
	 * values reach no store but still count as new.
	 */
	public static final int Comment = 1;//评论
	public static final int Support = 2;//点赞
	public static final int Coupon=3;//消息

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

	public String getAndroidPackage() {
		return AndroidPackage;
	}

	public void setAndroidPackage(String androidPackage) {
		AndroidPackage = androidPackage;
	}

	public String getIsoPackage() {
		return IsoPackage;
	}

	public void setIsoPackage(String isoPackage) {
		IsoPackage = isoPackage;
	}

	public String getAppDownloadUrl() {
		return AppDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		AppDownloadUrl = appDownloadUrl;
	}


	/**
	 * Reads the MessageType field, the value the handler compares against Comment, Support and
	 * Coupon.
	 */
	public int getMessageTypeEnum() {
		return MessageType;
	}

	public void setMessageTypeEnum(int messageTypeEnum) {
		MessageType = messageTypeEnum;
	}

	/**
	 * Static accessors exist for two of the three type constants; Coupon has none.
	 */
	public static int getComment() {
		return Comment;
	}

	public static int getSupport() {
		return Support;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getCometAudio() {
		return CometAudio;
	}

	public void setCometAudio(String cometAudio) {
		CometAudio = cometAudio;
	}

	public String getCometContent() {
		return CometContent;
	}

	public void setCometContent(String cometContent) {
		CometContent = cometContent;
	}

	public String getCometUserId() {
		return CometUserId;
	}

	public void setCometUserId(String cometUserId) {
		CometUserId = cometUserId;
	}

	public String getIUSInfoId() {
		return IUSInfoId;
	}

	public void setIUSInfoId(String iUSInfoId) {
		IUSInfoId = iUSInfoId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Backed by the SubTime field, so the JSON key is SubTime, not CometTime.
	 */
	public Date getCometTime() {
		return SubTime;
	}

	public void setCometTime(Date cometTime) {
		SubTime = cometTime;
	}
}
