/*
 * Checked exception for failed tasks and requests; the cause constructor wraps lower-level errors
 * such as IOException.
 */
package com.jh.exception;

/**
 * 任务执行中的业务异常，由 ConcurrenceExcutor 转为 fail 回调
 */
public class JHException extends Exception {
	private static final long serialVersionUID = 1L;

	public JHException() {
		super();
	}

	public JHException(String message) {
		super(message);
	}

	public JHException(Throwable cause) {
		super(cause);
	}
}
