package com.jh.circle.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 圈子的进度对话框：转圈加提示文字
 */
public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
