/*
 * Holder for the face style number and start page image address returned by the app face service;
 * it has only getters, so values arrive by parsing.
 */
package com.jh.common.about.service;

/**
 * 应用的风格（1-4）和启动页图片地址
 */
public class AppPackFaceStartImgDTO {
	private short FaceStyle;
	private String StartPageUrl;

	public short getFaceStyle() {
		return FaceStyle;
	}

	public String getStartPageUrl() {
		return StartPageUrl;
	}
}
