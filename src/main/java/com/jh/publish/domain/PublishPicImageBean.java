/*
 * Tracks one picture in the publish flow: its source path, compressed copy path, GUID-based name,
 * upload flag and progress, each a plain field with a getter and setter.
 */
package com.jh.publish.domain;

public class PublishPicImageBean {
	private String compressImagePath;
	/**
	 * False until setHasUploaded(true) is called; no logic here changes it.
	 */
	private boolean hasUploaded;
	private int progress;
	private String imagePath;
	
	private String imagePath_guid;

	public String getImagePath_guid() {
		return imagePath_guid;
	}
	public void setImagePath_guid(String imagePath_guid) {
		this.imagePath_guid = imagePath_guid;
	}
	public String getCompressImagePath() {
		return compressImagePath;
	}
	public void setCompressImagePath(String compressImagePath) {
		this.compressImagePath = compressImagePath;
	}
	public boolean getHasUploaded() {
		return hasUploaded;
	}
	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	
}
