/*
 * Write-only: each field has a setter and no getter, so an instance is only built to be sent.
 */
package com.jh.circle.entity;

import java.util.List;

/**
 * AddIUSPicText 的内容：文字、话题和图片地址
 */
public class IUSPicTextParamDTO {

	private String AppId;
	private String Content;
	private String IUSInfoId;
	/**
	 * Reuses TopicParamDTO, the same type that notices carry in their Topic list.
	 */
	private List<TopicParamDTO> Topic;
	private String UserIcon;
	private String UserId;
	private String UserName;
	/**
	 * Received notices carry keys of the same names, which getContentImages splits on commas.
	 */
	private String PhotoUrl;
	private String SmPhotoUrl;

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setIUSInfoId(String iUSInfoId) {
		IUSInfoId = iUSInfoId;
	}

	public void setTopic(List<TopicParamDTO> topic) {
		Topic = topic;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public void setSmPhotoUrl(String smPhotoUrl) {
		SmPhotoUrl = smPhotoUrl;
	}
}
