/*
 * Stand-in for the chat program, which is not part of this program: its IGotoChat entry, named in
 * assets/components.xml (component "chat") and handed by the start page to
 * ICircleAppInit.setGotoChat. chat() opens ChatStandInActivity, a plain screen that names the
 * user the conversation is with.
 */
package com.jh.chat;

import android.content.Context;
import android.content.Intent;

import com.jh.circlecomponentinterface.callback.IGotoChat;

public class ChatStandIn implements IGotoChat {
	@Override
	public void chat(Context context, String userId, String userName, String portrait, String appId) {
		Intent intent = new Intent(context, ChatStandInActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("portrait", portrait);
		intent.putExtra("appId", appId);
		context.startActivity(intent);
	}
}
