/*
 * Event carrying a message, an int type and an optional Context attached after construction; only
 * the Context can be read back.
 */
package com.jh.startpageInterface.event;

import android.content.Context;

/**
 * 启动页创建时发出的事件，订阅者以 onEventMainThread(OnCreateEvent) 接收
 */
public class OnCreateEvent {
	private String msg;
	private int type;
	private Context context;

	public OnCreateEvent(String msg, int type) {
		this.msg = msg;
		this.type = type;
	}

	/**
	 * Null until set.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
