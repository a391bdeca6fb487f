/*
 * Stand-in for the sign-in component's saved settings, which is not part of this program: the
 * publishing identity and the app's org that the publish screens cache, and whether the device's
 * first sign-in is still to be reported (set by ILoginService.login, cleared by the collection's
 * login upload).
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

public class SharedPreferencesUtil {
	private static final String SP = "login_standin_settings";
	private static SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	/** -1 when none is saved yet */
	public int getUserIdentity() {
		return sp().getInt("userIdentity", -1);
	}

	public void saveUserIdentity(int identity) {
		sp().edit().putInt("userIdentity", identity).commit();
	}

	public void setOrgApp(boolean isOrgApp) {
		sp().edit().putBoolean("orgApp", isOrgApp).commit();
	}

	public void saveOrgId(String orgId) {
		sp().edit().putString("orgId", orgId).commit();
	}

	public String getOrgId() {
		return sp().getString("orgId", "");
	}

	public boolean getFirstLogin() {
		return sp().getBoolean("firstLogin", false);
	}

	public void setFirstLogin(boolean firstLogin) {
		sp().edit().putBoolean("firstLogin", firstLogin).commit();
	}
}
