/*
 * Turns the theme index saved through CommonUtils into a style resource and applies it to an
 * activity. Index 0, 1 or an unknown value gives red, 2 green, 3 blue and 4 black.
 */
package com.jh.style;

import android.app.Activity;
import android.content.Context;

import com.jh.common.app.util.CommonUtils;
import com.jinher.commonlib.R;

public class ThemeSetting {
	
	//设置皮肤的样式
	public static void setTheme(Activity activity){
		int themeId = getThemeId(activity);
		// Only views inflated after this call pick up the new theme.
		activity.setTheme(themeId);
	}
	
	//获取主题的id
	public static int getThemeId(Context context){
		int id=0;
		switch (CommonUtils.getThemeIndex(context)) {
		case 1:
		case 0:
			id=R.style.ThemeRed;
			break;

		case 2:
			id=R.style.ThemeGreen;
			break;

		case 3:
			id=R.style.ThemeBlue;
			break;
		case 4:
			id=R.style.ThemeBlack;
			break;
		default:
			id=R.style.ThemeRed;
		}

		return id;
	}
}
