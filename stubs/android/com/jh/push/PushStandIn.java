/*
 * Stand-in for the push host (the push service and its client), which is not part of this
 * program. Registered in assets/components.xml as the "push" component, so the application starts
 * it: every POLL_MS on the main looper, while push messages are enabled (MesReceiveControlPre) and
 * a user is signed in, it fetches the messages the stand-in server queued for that user
 * (PushAddress + push/GetMessages, see stubs/server PushRoutes) on a worker thread and hands them
 * as one MessagePacket to the message center's registered handlers.
 */
package com.jh.push;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.MessageCenter;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.component.AppInit;
import com.jh.net.JHHttpClient;


public class PushStandIn implements AppInit {
	public static final long POLL_MS = 2000;
	private Application app;
	private Handler handler;
	private boolean fetching;

	@Override
	public void initApp(Application app, String appId) {
		this.app = app;
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(poll, POLL_MS);
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(poll, POLL_MS);
			if (fetching || !MesReceiveControlPre.getInstance(app).isPushMessageEnable()
					|| !ILoginService.getIntance().isUserLogin()) {
				return;
			}
			fetching = true;
			final String userId = ILoginService.getIntance().getLastUserId();
			new Thread() {
				@Override
				public void run() {
					final MessagePacket packet = new MessagePacket();
					try {
						JsonArray list = JsonParser.parseString(fetch(userId)).getAsJsonArray();
						for (JsonElement e : list) {
							JHMessage message = new JHMessage();
							message.setContent(e.getAsJsonObject().get("Content").getAsString());
							packet.getMessages().add(message);
						}
					} catch (Exception e) {
						// server not reachable: try again on the next poll
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							fetching = false;
							if (!packet.getMessages().isEmpty()) {
								MessageCenter.getInstance().receive(packet);
							}
						}
					});
				}
			}.start();
		}
	};

	private static String fetch(String userId) throws Exception {
		JHHttpClient client = new JHHttpClient();
		client.setConnectTimeout(3000);
		client.setReadTimeout(3000);
		return client.request(AddressConfig.getInstance().getAddress("PushAddress") + "push/GetMessages",
				"{\"UserId\":" + new JsonPrimitive(userId) + "}");
	}
}
