/*
 * Contract reporting the unread message count and presence, plus a handler for new messages.
 */
package com.jh.circlecomponentinterface.interfaces;

import com.jh.circlecomponentinterface.callback.IMessageHandler;

public interface IRedPointManager {
	int getMessageCount();
	boolean hasMessage();
	void setMessageHandler(IMessageHandler handler);
}
