/*
 * Receives pushed circle messages through one app-wide handler, stores comment and praise messages
 * through MyMessagesDAO, and turns coupon messages into a system notification. Each message's
 * content is JSON that Gson maps onto CommentMessage. For every non-coupon type the red-point
 * count is raised and registered listeners are told a new message arrived. Listeners must register
 * through registMessage to be notified. The notification path builds a custom RemoteViews layout
 * plus an intent aimed back at this app's package.
 */
package com.jh.circle.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.jh.circle.interfaces.RedPointManager;
import com.jh.circle.localcache.MyMessagesDAO;
import com.jh.circlecomponentinterface.callback.IMessageHandler;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.util.GsonUtil;
import com.jinher.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMessageHandler extends DefaultMessageHandler {
	private static CircleMessageHandler messageHandler;
	public static final String CIRCLESNOTICEACTION = "com.jh.circlesNotice.action";
	public static final String CIRCLESNOTICEInfo = "com.jh.circlesNotice.new";
	private Handler handler;
	/**
	 * Listeners are held in a plain list; a listener registered twice is kept twice and called
	 * once per copy.
	 */
	private List<IMessageHandler> listeners;
	private MyMessagesDAO messagesDAO;

	private CircleMessageHandler() {
		handler = new Handler(Looper.getMainLooper());
		listeners = new ArrayList<IMessageHandler>();
		messagesDAO = new MyMessagesDAO(AppSystem.getInstance().getContext());
	}

	public void registMessage(IMessageHandler listener) {
		listeners.add(listener);
	}

	public void unregistMessage(IMessageHandler listener) {
		listeners.remove(listener);
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from building two handlers.
	 */
	public static CircleMessageHandler getInstance() {
		if (messageHandler == null) {
			synchronized (CircleMessageHandler.class) {
				if (messageHandler == null) {
					messageHandler = new CircleMessageHandler();
				}
			}
		}
		return messageHandler;
	}

	@Override
	public void handleMessage(MessagePacket message) {
		for (JHMessage mes : message.getMessages()) {
			JSONObject object = null;
			try {
				// Parsing with JSONObject first only checks that the content is valid JSON; bad
				// content is printed and the message skipped.
				object = new JSONObject(mes.getContent());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (object != null) {
				try {
					CommentMessage commentMessage = GsonUtil.parseMessage(
							mes.getContent(), CommentMessage.class);
					// Both stores are keyed by the current user id at the moment the message
					// arrives.
					if (commentMessage.getMessageTypeEnum() == CommentMessage.Comment) {
						messagesDAO.insertComments(commentMessage,
								ContextDTO.getCurrentUserId());
					} else if (commentMessage.getMessageTypeEnum() == CommentMessage.Support) {
						messagesDAO.insertPraises(commentMessage,
								ContextDTO.getCurrentUserId());
					} else if (commentMessage.getMessageTypeEnum() == CommentMessage.Coupon) {
						sendNotifcation(AppSystem.getInstance().getContext(), commentMessage);
					}
					// Any type other than Coupon, including unknown ones, counts as new. With no
					// listeners registered, the red-point count is not raised at all.
					if (commentMessage.getMessageTypeEnum() != CommentMessage.Coupon) {
						if (listeners != null && listeners.size() > 0) {
							RedPointManager.getInstance().updateExistStatus(true);
							RedPointManager.getInstance().setMessageCount(
									RedPointManager.getInstance().getMessageCount() + 1);
							for (IMessageHandler listener : listeners) {
								listener.hasNewMessage();
							}
						}
					}
				} catch (GsonUtil.JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Fills the custom layout with the sender name as title, the app name as content and the comet
	 * time as HH:mm, then posts it with sound and vibration taken from preferences. The message's
	 * comet time must be non-null.
	 */
	private void sendNotifcation(Context context, CommentMessage commentMessage) {
		ApplicationInfo application = context.getApplicationInfo();
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm", Locale.CHINA);
		String noticeTitle = commentMessage.getUserName();
		String noticeContent = commentMessage.getAppName();
		String noticeTime = formater.format(new Date(commentMessage.getCometTime().getTime()));
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.circle_message_notice_layout);
		// The icon is drawn into a bitmap, so adaptive and vector icons show too.
		Drawable icon = application.loadIcon(context.getPackageManager());
		Bitmap iconBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		icon.draw(new Canvas(iconBitmap));
		contentView.setImageViewBitmap(R.id.message_newstory_icon, iconBitmap);
		contentView.setTextViewText(R.id.message_newstory_title, noticeTitle);
		contentView.setTextViewText(R.id.message_newstory_content, noticeContent);
		contentView.setTextViewText(R.id.message_newstory_time, noticeTime);

		Intent intent = getNewNoticeIntent(commentMessage);
		SharedPreferences mSharePreferences = PreferenceManager.getDefaultSharedPreferences(AppSystem
				.getInstance().getContext());
		// Both switches default to on when the user never changed them.
		boolean hasSound = mSharePreferences.getBoolean("switcher_newmes_tones", true);
		boolean hasVibrate = mSharePreferences.getBoolean("switcher_newmes_shake", true);
		NotifyManager.getManager().setHasSound(hasSound);
		NotifyManager.getManager().setHasVibrate(hasVibrate);
		// The cast keeps the low 32 bits of the millisecond clock, so notifications posted in
		// different milliseconds get different ids and do not replace one another.
		int notifyId = (int) System.currentTimeMillis();
		NotifyManager.getManager().notifyMessageToBroadcastReceiver(noticeContent,
				context.getApplicationInfo().icon, noticeTitle,
				noticeContent, intent, notifyId, notifyId, contentView);
	}

	/**
	 * The action is this app's package name followed by the constant, and setPackage limits
	 * delivery to this app. The message travels as a Serializable extra under CIRCLESNOTICEInfo.
	 */
	public Intent getNewNoticeIntent(CommentMessage message) {
		Intent intent = new Intent();
		intent.setAction(AppSystem.getInstance().getPackageName() + CIRCLESNOTICEACTION);
		intent.setPackage(AppSystem.getInstance().getPackageName());
		intent.putExtra(CIRCLESNOTICEInfo, message);
		return intent;
	}
}
