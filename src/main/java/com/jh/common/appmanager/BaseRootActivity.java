/*
 * Activity base that lets subclasses report that they set up their own screen and queues a
 * BaseTask on the shared ConcurrenceExcutor.
 */
package com.jh.common.appmanager;

import android.app.Activity;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * 界面基类：子类用 excuteTask 执行后台任务
 */
public class BaseRootActivity extends Activity {

	/**
	 * 子类自己设置界面（主题、标题栏）时返回 true
	 */
	protected boolean isSetting() {
		return false;
	}

	/**
	 * 在工作线程执行任务，结果回到主线程
	 */
	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}
}
