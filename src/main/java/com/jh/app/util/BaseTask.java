package com.jh.app.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.exception.JHException;

/**
 * 后台任务：doTask 在工作线程执行，success/fail 在主线程回调
 */
public abstract class BaseTask {
	private boolean successFlag = true;
	private String errorMessage;

	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}

	/**
	 * doTask 中设为 false 时，任务结束后回调 fail 而不是 success
	 */
	public void setSuccessFlag(boolean successFlag) {
		this.successFlag = successFlag;
	}

	public boolean isSuccess() {
		return successFlag;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	protected Context getContext() {
		return AppSystem.getInstance().getContext();
	}
}
