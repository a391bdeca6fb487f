package com.jh.app.util;

import android.app.Activity;

/**
 * 属于某个界面的后台任务
 */
public abstract class BaseActivityTask extends BaseTask {
	protected Activity activity;

	public BaseActivityTask(Activity activity) {
		this.activity = activity;
	}
}
