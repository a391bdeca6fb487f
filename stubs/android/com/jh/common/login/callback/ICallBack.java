/*
 * Stand-in for the sign-in component's task callback, which is not part of this program: called
 * members only.
 */
package com.jh.common.login.callback;

public interface ICallBack<T> {
	void success(boolean isTrueOrFaulse);

	void fail(T reason);
}
