/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.jh.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class ViewUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
