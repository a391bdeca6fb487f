package com.jh.common.messagecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次收到的推送消息
 */
public class MessagePacket {
	private List<JHMessage> messages = new ArrayList<JHMessage>();

	public List<JHMessage> getMessages() {
		return messages;
	}
}
