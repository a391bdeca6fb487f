package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class BaseToastV {
	private static BaseToastV instance;
	private Context context;

	private BaseToastV(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized BaseToastV getInstance(Context context) {
		if (instance == null) {
			instance = new BaseToastV(context);
		}
		return instance;
	}

	public void showToastShort(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
