package com.jh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jinher.commonlib.R;

/**
 * 转圈加提示文字的等待框
 */
public class ProgressDialog extends Dialog {
	private TextView message;

	public ProgressDialog(Context context, String text) {
		super(context, R.style.process_dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(0xCC333333);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		message.setTextColor(0xFFFFFFFF);
		message.setPadding(20, 0, 0, 0);
		message.setText(text);
		layout.addView(message);
		setContentView(layout);
		setCancelable(false);
	}

}
