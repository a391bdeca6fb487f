/*
 * Stand-in for the sign-in component's login callback, which is not part of this program: told by
 * LoginReceiver when a user signs in or out.
 */
package com.jh.common.login.callback;

public interface LoginCallback {
	void login(String userid, boolean isByUser);

	void logout(String userid);
}
