/*
 * Abstract callback with empty success and fail hooks, so subclasses override only those they
 * need.
 */
package com.jh.circle.callback;

public abstract class ITaskCallBack {

	public void success(){}

	public void success(Object object){}

	public void fail(){}
	
	public void fail(Object object){}
}
