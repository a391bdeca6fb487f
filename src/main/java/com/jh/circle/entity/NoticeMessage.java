/*
 * Holds one new-message entry: who wrote it, the text and the time, tied to a notice by Noticeid.
 */
package com.jh.circle.entity;

import java.util.Date;

/**
 * A comment or praise on one of the user's notices (new-message list).
 */
public class NoticeMessage {

	/**
	 * Write-only here: there is no getter for MessageId.
	 */
	private String MessageId;
	/**
	 * Keys use this casing (Noticeid, Userid, Username), unlike the UserId of the other entities.
	 */
	private String Noticeid;
	private String Userid;
	private String Username;
	private String UserPhoto;
	private String Content;
	/**
	 * Null when absent.
	 */
	private Date Time;

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public void setNoticeid(String noticeid) {
		Noticeid = noticeid;
	}

	public String getNoticeid() {
		return Noticeid;
	}

	public String getUserid() {
		return Userid;
	}

	public void setUserid(String userid) {
		Userid = userid;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Date getTime() {
		return Time;
	}

	public void setTime(Date time) {
		Time = time;
	}
}
