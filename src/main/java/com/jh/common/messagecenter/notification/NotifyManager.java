package com.jh.common.messagecenter.notification;

/**
 * 通知管理：推送消息提示时是否响铃、亮灯
 */
public class NotifyManager {
	private static NotifyManager manager;
	private boolean soundAndLED = true;

	public static synchronized NotifyManager getManager() {
		if (manager == null) {
			manager = new NotifyManager();
		}
		return manager;
	}

	public void setSoundAndLED(boolean soundAndLED) {
		this.soundAndLED = soundAndLED;
	}

	public boolean isSoundAndLED() {
		return soundAndLED;
	}
}
