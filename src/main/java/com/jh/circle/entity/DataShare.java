/*
 * Holds the parsed Data of a shared notice, as setDataObj produces it from the notice's JSON.
 */
package com.jh.circle.entity;

/**
 * Data of a shared link notice (any source but 9).
 */
public class DataShare {

	private String Title;
	/**
	 * CommentTitle and ShareUrl have no setter, so only parsing fills them.
	 */
	private String CommentTitle;
	private String ShareUrl;
	private String PhotoUrl;
	private String SmPhotoUrl;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCommentTitle() {
		return CommentTitle;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getSmPhotoUrl() {
		return SmPhotoUrl;
	}

	public void setSmPhotoUrl(String smPhotoUrl) {
		SmPhotoUrl = smPhotoUrl;
	}
}
