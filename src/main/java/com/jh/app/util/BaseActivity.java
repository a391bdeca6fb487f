package com.jh.app.util;

import android.app.Activity;

/**
 * 普通页面的基类：后台任务和提示
 */
public class BaseActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	public void showToast(String text) {
		BaseToastV.getInstance(this).showToastShort(text);
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
