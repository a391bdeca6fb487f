package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：返回一个显示 text 的短 Toast，由调用者 show
 */
public class BaseToast {

	public static Toast getInstance(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
