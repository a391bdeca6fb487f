/*
 * A two-button message dialog with a fixed style and layout. Every constructor chains to the
 * three-argument one, which sets the content, looks up the views, then applies the message and
 * cancelability. Callers then set button text and listeners. Touching outside never dismisses it.
 */
package com.jh.publish.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jinher.commonlib.R;

public class NewsDialog extends Dialog {
	/**
	 * Holds the application context rather than the caller's context.
	 */
	private Context mContext;
	private TextView mMessage;

	private Button mLeftButton;
	private Button mRightButton;

	public NewsDialog(Context context) {
		this(context, "", false);
	}

	public NewsDialog(Context context, String message) {
		this(context, message, false);
	}

	public NewsDialog(Context context, boolean cancable) {
		this(context, "", cancable);
	}

	public NewsDialog(Context context, String message, boolean cancalble) {
		super(context, R.style.process_dialog);
		// Must precede init, since the view lookups there need this layout in place.
		this.setContentView(R.layout.ph_news_dialog);

		mContext = context.getApplicationContext();
		init(context);
		setMessage(message);
		setCancelable(cancalble);
	}

	private void init(Context context) {
		setCanceledOnTouchOutside(false);
		mMessage = (TextView) findViewById(R.id.news_dialog_message);
		mLeftButton = (Button) findViewById(R.id.news_dialog_conform);
		mRightButton = (Button) findViewById(R.id.news_dialog_cancel);
	}

	public void setProgressStyle(int styleSpinner) {

	}

	public void setMessage(String string) {
		// A null message keeps the current text, while the shorter constructors pass "" and so
		// clear it.
		if (string != null) {
			mMessage.setText(string);
		}
	}

	/**
	 * The left button is the view with id news_dialog_conform. A listener set here must dismiss
	 * the dialog itself if needed.
	 */
	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	public void setLeftMsg(String msg) {
		mLeftButton.setText(msg);
	}

	public void setRightMsg(String msg) {
		mRightButton.setText(msg);
	}

}
