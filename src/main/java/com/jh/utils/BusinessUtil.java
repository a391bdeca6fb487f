/*
 * Builds the ads-wall page address by appending the page name to the base address configured under
 * the MVPAddress key.
 */
package com.jh.utils;

import com.jh.common.app.application.AddressConfig;

/**
 * 业务地址
 */
public class BusinessUtil {

	/**
	 * 应用墙（推荐应用）页面地址
	 */
	public static String getAdsWallUrl() {
		return AddressConfig.getInstance().getAddress("MVPAddress") + "AdsWall.html";
	}
}
