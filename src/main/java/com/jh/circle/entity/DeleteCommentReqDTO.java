/*
 * Names one comment to delete by its notice, its own id and the requesting user; every field has a
 * getter and a setter.
 */
package com.jh.circle.entity;

/**
 * Request of deleting a comment.
 */
public class DeleteCommentReqDTO {

	private String IUSInfoId;
	private String CometId;
	private String UserId;

	public String getIUSInfoId() {
		return IUSInfoId;
	}

	public void setIUSInfoId(String iUSInfoId) {
		IUSInfoId = iUSInfoId;
	}

	public String getCometId() {
		return CometId;
	}

	public void setCometId(String cometId) {
		CometId = cometId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}
}
