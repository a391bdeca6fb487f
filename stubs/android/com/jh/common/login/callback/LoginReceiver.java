/*
 * Stand-in for the sign-in component's login broadcast receiver, which is not part of this
 * program: ILoginService's login/logout send a local broadcast, and this receiver hands it to the
 * registered callbacks.
 */
package com.jh.common.login.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class LoginReceiver extends BroadcastReceiver {
	public static final String ACTION_LOGIN = "com.jh.common.login.LOGIN";
	public static final String ACTION_LOGOUT = "com.jh.common.login.LOGOUT";
	private static LoginReceiver instance;
	private static List<LoginCallback> callbacks = new ArrayList<LoginCallback>();

	/** Registers the receiver with the application's local broadcasts once. */
	public static synchronized LoginReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new LoginReceiver();
			IntentFilter filter = new IntentFilter(ACTION_LOGIN);
			filter.addAction(ACTION_LOGOUT);
			LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(instance, filter);
		}
		return instance;
	}

	public static synchronized void registerCallBack(Context context, LoginCallback callback) {
		callbacks.add(callback);
	}

	public static synchronized void unregisterCallBack(Context context, LoginCallback callback) {
		callbacks.remove(callback);
	}

	/** What ILoginService sends on login (userId set) and logout. */
	public static void send(Context context, String action, String userId) {
		Intent intent = new Intent(action);
		intent.putExtra("userId", userId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String userId = intent.getStringExtra("userId");
		List<LoginCallback> list;
		synchronized (LoginReceiver.class) {
			list = new ArrayList<LoginCallback>(callbacks);
		}
		for (LoginCallback callback : list) {
			if (ACTION_LOGIN.equals(intent.getAction())) {
				callback.login(userId, true);
			} else {
				callback.logout(userId);
			}
		}
	}
}
