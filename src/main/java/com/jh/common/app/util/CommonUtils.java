/*
 * Static helpers that keep the theme index in a private preferences file, read it back as 0 when
 * never saved, and convert dp to pixels.
 */
package com.jh.common.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共工具：保存和读取服务端下发的主题风格序号（1-4，0 为未设置）
 */
public class CommonUtils {
	private static final String THEME_SP = "themeSetting";
	private static final String THEME_INDEX = "themeIndex";

	public static void saveThemeIndex(Context context, int index) {
		SharedPreferences sp = context.getSharedPreferences(THEME_SP, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored when the method returns.
		sp.edit().putInt(THEME_INDEX, index).commit();
	}

	public static int getThemeIndex(Context context) {
		SharedPreferences sp = context.getSharedPreferences(THEME_SP, Context.MODE_PRIVATE);
		return sp.getInt(THEME_INDEX, 0);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
