/*
 * Generic callback that a task uses to report its result on success or on failure.
 */
package com.jh.publish.task;

/**
 * 任务更新回调
 *
 */
public interface ICallBack<T> {

	void success(T result);

	void fail(T result);
}
