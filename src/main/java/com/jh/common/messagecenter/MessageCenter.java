package com.jh.common.messagecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：各组件在此登记推送消息的处理者，推送到达时逐个交给它们
 */
public class MessageCenter {
	private static MessageCenter instance;
	private List<DefaultMessageHandler> handlers = new ArrayList<DefaultMessageHandler>();

	public static synchronized MessageCenter getInstance() {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}

	public synchronized void registerHandler(DefaultMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/** 推送到达，在主线程调用 */
	public void receive(MessagePacket packet) {
		List<DefaultMessageHandler> list;
		synchronized (this) {
			list = new ArrayList<DefaultMessageHandler>(handlers);
		}
		for (DefaultMessageHandler handler : list) {
			handler.handleMessage(packet);
		}
	}
}
