/*
 * Callback for new messages, which IRedPointManager accepts through setMessageHandler.
 */
package com.jh.circlecomponentinterface.callback;

public interface IMessageHandler {
	void hasNewMessage();
}
