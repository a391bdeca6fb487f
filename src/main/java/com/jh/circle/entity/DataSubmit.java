/*
 * Holds the parsed Data of an original post, as setDataObj produces it; all three fields have
 * getters and setters.
 */
package com.jh.circle.entity;

/**
 * Data of an original notice (source 9).
 */
public class DataSubmit {

	private String Content;
	private String PhotoUrl;
	private String SmPhotoUrl;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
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
