/*
 * Adds nothing to BaseEvent; the state is carried in BaseEvent's Context.
 */
package com.jh.templateinterface.event;

/**
 * 页面暂停（上下文为空）或恢复（带上下文）
 */
public class OnPauseEvent extends BaseEvent {

	public OnPauseEvent(String msg, int flag) {
		super(msg, flag);
	}
}
