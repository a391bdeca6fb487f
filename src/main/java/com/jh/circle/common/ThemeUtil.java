/*
 * Lazily created singleton that turns a theme index from CommonUtils.getThemeIndex plus a resource
 * name into a resource id. Each public lookup switches on the index and delegates to a per-theme
 * private method. Drawable lookups return 0 for every name. Color lookups return an id only for
 * "tab_button_nor" and 0 otherwise, which callers must treat as "no resource".
 */
package com.jh.circle.common;

import android.content.Context;
import android.util.Log;

import com.jh.common.app.util.CommonUtils;
import com.jinher.commonlib.R;

public class ThemeUtil {

	private static ThemeUtil util;

	/**
	 * ThemeUtil为单例模式
	 */
	public static ThemeUtil getInstance() {
		// Created on the first call and reused afterwards.
		if (util == null)
			util = new ThemeUtil();
		return util;
	}

	/**
	 * 按名字获得Resource ID
	 */
	public int getDrawableResId(Context context, String drawableName) {
		int resId = 0;
		int index = CommonUtils.getThemeIndex(context);
		String tag = "JinHerNews";
		Log.e(tag, "index:" + index);
		// 主题索引：1红 2绿 3蓝 4黑
		switch (index) {
		case 4:
			resId = getDrawableResIdThemeBlack(context, drawableName);
			break;
		case 3:
			resId = getDrawableResIdThemeBlue(context, drawableName);
			break;
		case 2:
			resId = getDrawableResIdThemeGreen(context, drawableName);
			break;

		case 1:
			resId = getDrawableResIdThemeRed(context, drawableName);
			break;
		// Unknown indexes, such as 0, fall back to the red drawable lookup.
		default:
			resId = getDrawableResIdThemeRed(context, drawableName);
			break;
		}
		return resId;
	}

	public int getColorResId(Context context, String colorName) {
		int resId = 0;
		int index = CommonUtils.getThemeIndex(context);
		switch (index) {
		case 4:
			resId = getColorResIdThemeBlack(context, colorName);
			break;
		case 3:
			resId = getColorResIdThemeBlue(context, colorName);
			break;
		case 2:
			resId = getColorResIdThemeGreen(context, colorName);
			break;
		case 1:
			resId = getColorResIdThemeRed(context, colorName);
			break;
		// Unlike the drawable lookup, unknown indexes fall back to green here, so index 0 gives
		// R.color.tab_button_nor.
		default:
			resId = getColorResIdThemeGreen(context, colorName);
			break;
		}
		return resId;
	}

	private int getDrawableResIdThemeRed(Context context, String drawableName) {
		int resId = 0;
		return resId;
	}

	private int getColorResIdThemeRed(Context context, String colorName) {
		int resId = 0;
		// Exact, case-sensitive match; any other name returns 0.
		if (colorName.equals("tab_button_nor")) {
			resId = R.color.tab_button_nor_red;
		}
		return resId;
	}

	private int getDrawableResIdThemeBlack(Context context, String drawableName) {
		int resId = 0;
		return resId;
	}

	private int getColorResIdThemeBlack(Context context, String colorName) {
		int resId = 0;
		// Theme 4 maps to the orange variant of the color.
		if (colorName.equals("tab_button_nor")) {
			resId = R.color.tab_button_nor_orange;
		}
		return resId;
	}

	private int getDrawableResIdThemeBlue(Context context, String drawableName) {
		int resId = 0;
		return resId;
	}

	private int getColorResIdThemeBlue(Context context, String colorName) {
		int resId = 0;
		if (colorName.equals("tab_button_nor")) {
			resId = R.color.tab_button_nor_blue;
		}
		return resId;
	}

	private int getDrawableResIdThemeGreen(Context context, String drawableName) {
		int resId = 0;
		return resId;
	}

	private int getColorResIdThemeGreen(Context context, String colorName) {
		int resId = 0;
		if (colorName.equals("tab_button_nor")) {
			resId = R.color.tab_button_nor;
		}
		return resId;
	}

}
