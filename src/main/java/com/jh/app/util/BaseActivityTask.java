package com.jh.app.util;

import android.app.Activity;

/**
 * 属于某个界面的后台任务；界面已结束时不再回调
 */
public abstract class BaseActivityTask extends BaseTask {
	protected Activity activity;

	public BaseActivityTask(Activity activity) {
		this.activity = activity;
	}

	public boolean isActivityAlive() {
		return activity != null && !activity.isFinishing();
	}
}
