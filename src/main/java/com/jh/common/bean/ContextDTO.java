/*
 * Static access to the login user and to a web client. getWebClient throws UnInitiateException
 * until AppSystem has a context and otherwise builds a new JHHttpClient on each call; the user
 * getters go through ILoginService.
 */
package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;

/**
 * 当前用户和访问服务的客户端
 */
public class ContextDTO {

	/**
	 * 应用尚未初始化（没有 Context）时取客户端
	 */
	public static class UnInitiateException extends Exception {
		private static final long serialVersionUID = 1L;

		public UnInitiateException() {
			super("application is not initiated");
		}
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException();
		}
		return new JHHttpClient();
	}

	/**
	 * 当前登录用户 id，未登录时为空串
	 */
	public static String getCurrentUserId() {
		String id = ILoginService.getIntance().getLastUserId();
		// Null is mapped to an empty string so callers can concatenate without checks.
		return id == null ? "" : id;
	}

	/**
	 * Returns the same value as getCurrentUserId.
	 */
	public static String getUserId() {
		return getCurrentUserId();
	}

	public static String getUserName() {
		return ILoginService.getIntance().getLoginUserName();
	}
}
