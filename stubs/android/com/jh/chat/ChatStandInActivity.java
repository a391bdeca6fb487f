/*
 * Stand-in for the chat program's conversation screen, which is not part of this program: shows
 * whom the conversation is with (name and user id), nothing more.
 */
package com.jh.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatStandInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Chat with " + getIntent().getStringExtra("userName") + " ("
				+ getIntent().getStringExtra("userId") + ")");
		setContentView(text);
	}
}
