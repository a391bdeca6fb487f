/*
 * Holds one comment as parsed from the server and cached through Java serialization; the client
 * marks it deleted or sent through two extra flags that travel with it.
 */
package com.jh.circle.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One comment of a notice; the capitalised fields are the JSON keys. getCommentUserName and
 * getUserName, getCommentUserPhotoUrl and getUserIcon read the same field.
 */
public class NoticeCommentDTO implements Serializable {

	/**
	 * Kept fixed so cached comments still deserialize after compatible changes.
	 */
	private static final long serialVersionUID = -3016204754420865718L;

	private String Id;
	/**
	 * The owning notice's id, exposed as getNoticeId / setNoticeId.
	 */
	private String IUSInfoId;
	private String UserId;
	private String UserName;
	private String UserIcon;
	/**
	 * Exposed as getReplyuid / setReplyuid with that exact casing.
	 */
	private String ReplyUid;
	private String ReplyName;
	private String CometContent;
	/**
	 * Null when the JSON has no CometTime, so code formatting it must check first.
	 */
	private Date CometTime;
	private String AppId;
	/** Local only: deleted / sent states of the cache. */
	private boolean delete;
	/**
	 * Not transient, so both flags are stored with a cached comment and start as false for a
	 * freshly parsed one.
	 */
	private boolean sendState;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNoticeId() {
		return IUSInfoId;
	}

	public void setNoticeId(String noticeId) {
		IUSInfoId = noticeId;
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

	public String getCommentUserName() {
		return UserName;
	}

	public void setCommentUserName(String commentUserName) {
		UserName = commentUserName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public String getCommentUserPhotoUrl() {
		return UserIcon;
	}

	public void setCommentUserPhotoUrl(String commentUserPhotoUrl) {
		UserIcon = commentUserPhotoUrl;
	}

	public String getReplyuid() {
		return ReplyUid;
	}

	public void setReplyuid(String replyuid) {
		ReplyUid = replyuid;
	}

	public String getReplyName() {
		return ReplyName;
	}

	public void setReplyName(String replyName) {
		ReplyName = replyName;
	}

	public String getCometContent() {
		return CometContent;
	}

	public void setCometContent(String cometContent) {
		CometContent = cometContent;
	}

	public Date getCometTime() {
		return CometTime;
	}

	public void setCometTime(Date cometTime) {
		CometTime = cometTime;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isSendState() {
		return sendState;
	}

	public void setSendState(boolean sendState) {
		this.sendState = sendState;
	}
}
