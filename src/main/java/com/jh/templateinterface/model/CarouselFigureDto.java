/*
 * Holds one carousel entry as two mutable strings, a title and a picture address, read and written
 * only through getters and setters.
 */
package com.jh.templateinterface.model;

/**
 * 轮动图：标题、图片地址
 */
public class CarouselFigureDto {
	private String title;
	private String hotSpotPhoto;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHotSpotPhoto() {
		return hotSpotPhoto;
	}

	public void setHotSpotPhoto(String hotSpotPhoto) {
		this.hotSpotPhoto = hotSpotPhoto;
	}
}
