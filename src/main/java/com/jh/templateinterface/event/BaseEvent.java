/*
 * Base for template events: msg and flag are fixed at construction, while a Context and an untyped
 * payload are attached later through setters.
 */
package com.jh.templateinterface.event;

import android.content.Context;

/**
 * 模板事件基类：消息、标志，可带上下文和对象
 */
public class BaseEvent {
	private String msg;
	private int flag;
	private Context context;
	/**
	 * Untyped payload; receivers must cast it, e.g. to the clicked item for ClickEvent.
	 */
	private Object object;

	public BaseEvent(String msg, int flag) {
		this.msg = msg;
		this.flag = flag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
