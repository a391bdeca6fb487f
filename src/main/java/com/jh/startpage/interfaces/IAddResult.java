/*
 * Untyped two-outcome callback that the caller must cast, e.g. GetAppIcon passes a String to both
 * methods.
 */
package com.jh.startpage.interfaces;

/**
 * 任务结果回调
 */
public interface IAddResult {
	void success(Object object);

	void fail(Object object);
}
