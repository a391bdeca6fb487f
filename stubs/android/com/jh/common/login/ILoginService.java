/*
 * Stand-in for the sign-in service, which is not part of this program: it keeps the signed-in
 * user's id, name and photo in SharedPreferences. login() is what the stand-in login screen calls;
 * login and logout are broadcast to LoginReceiver's callbacks; the first login on the device is
 * marked for the behaviour collection (SharedPreferencesUtil.getFirstLogin).
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.callback.LoginReceiver;

public class ILoginService {
	private static final String SP = "login_standin";
	private static ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	public void login(String userId, String userName, String photo) {
		if (getLastUserId().length() == 0) {
			// 本设备上第一次登录
			SharedPreferencesUtil.getInstance().setFirstLogin(true);
		}
		sp().edit().putString("userId", userId).putString("userName", userName)
				.putString("photo", photo).putBoolean("login", true).commit();
		LoginReceiver.send(AppSystem.getInstance().getContext(), LoginReceiver.ACTION_LOGIN, userId);
	}

	public void logout() {
		sp().edit().putBoolean("login", false).commit();
		LoginReceiver.send(AppSystem.getInstance().getContext(), LoginReceiver.ACTION_LOGOUT, getLastUserId());
	}

	public boolean isUserLogin() {
		return sp().getBoolean("login", false);
	}

	/** The last signed-in user's id, kept after logout as the real service does. */
	public String getLastUserId() {
		return sp().getString("userId", "");
	}

	public String getLoginUserId() {
		return isUserLogin() ? getLastUserId() : "";
	}

	public String getLoginUserName() {
		return sp().getString("userName", "");
	}

	public String getPhoto() {
		return sp().getString("photo", "");
	}

	public String getCurrentAccount() {
		return getLoginUserName();
	}
}
