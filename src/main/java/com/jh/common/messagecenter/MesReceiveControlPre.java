package com.jh.common.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息接收开关：反馈消息、推送消息，存在偏好设置中
 */
public class MesReceiveControlPre {
	private static final String SP_NAME = "mesReceiveControl";
	private static final String FEEDBACK_KEY = "feedbackMessageEnable";
	private static final String PUSH_KEY = "pushMessageEnable";
	private static MesReceiveControlPre instance;
	private Context context;

	private MesReceiveControlPre(Context context) {
		this.context = context;
	}

	public static synchronized MesReceiveControlPre getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new MesReceiveControlPre(app);
		}
		return instance;
	}

	public void setFeedbackMessageEnable(boolean enable) {
		save(FEEDBACK_KEY, enable);
	}

	public void setPushMessageEnable(boolean enable) {
		save(PUSH_KEY, enable);
	}

	/** 推送消息开关，未设置时为关 */
	public boolean isPushMessageEnable() {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(PUSH_KEY, false);
	}

	private void save(String key, boolean enable) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, enable).commit();
	}
}
