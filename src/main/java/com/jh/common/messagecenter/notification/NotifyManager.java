package com.jh.common.messagecenter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.jh.common.app.application.AppSystem;

/**
 * 通知栏消息：点击后把 intent 作为广播发出
 */
public class NotifyManager {
	private static final String CHANNEL_ID = "jh_message";
	private static NotifyManager manager;
	private boolean hasSound = true;
	private boolean hasVibrate = true;
	private boolean soundAndLED = true;

	public static synchronized NotifyManager getManager() {
		if (manager == null) {
			manager = new NotifyManager();
		}
		return manager;
	}

	public void setHasSound(boolean hasSound) {
		this.hasSound = hasSound;
	}

	public void setHasVibrate(boolean hasVibrate) {
		this.hasVibrate = hasVibrate;
	}

	/**
	 * 推送消息提示的总开关：关闭时不响铃、不亮灯
	 */
	public void setSoundAndLED(boolean soundAndLED) {
		this.soundAndLED = soundAndLED;
	}

	public boolean isSoundAndLED() {
		return soundAndLED;
	}

	public void notifyMessageToBroadcastReceiver(String ticker, int icon, String title, String content,
			Intent intent, int notifyId, int requestCode, RemoteViews contentView) {
		Context context = AppSystem.getInstance().getContext();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int defaults = 0;
		if (soundAndLED && hasSound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (soundAndLED) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}
		if (hasVibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		builder.setTicker(ticker).setSmallIcon(icon).setContentTitle(title).setContentText(content)
				.setDefaults(defaults).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, requestCode, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (contentView != null) {
			builder.setContent(contentView);
		}
		nm.notify(notifyId, builder.build());
	}
}
