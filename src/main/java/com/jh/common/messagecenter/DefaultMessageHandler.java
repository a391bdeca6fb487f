package com.jh.common.messagecenter;

/**
 * 推送消息的处理者
 */
public abstract class DefaultMessageHandler {

	public abstract void handleMessage(MessagePacket message);
}
