/*
 * Builds a fresh AlertDialog on every show() from the values set before it, so setters called
 * afterwards affect only the next show.
 */
package com.jh.circle.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：提示文字，确定时回调 confirm 监听，取消只关闭
 */
public class AlertView {
	private Context context;
	private String content;
	private DialogInterface.OnClickListener confirmListener;
	private boolean canceledOnTouchOutside;

	public AlertView(Context context) {
		this.context = context;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		this.canceledOnTouchOutside = cancel;
	}

	public void show() {
		// The cancel button has no listener, so it only dismisses, as does OK when no confirm
		// listener was set; the context must be able to host a dialog window, such as an Activity.
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(content)
				.setPositiveButton(android.R.string.ok, confirmListener)
				.setNegativeButton(android.R.string.cancel, null).create();
		// False unless setCanceledOnTouchOutside was called before show.
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
}
