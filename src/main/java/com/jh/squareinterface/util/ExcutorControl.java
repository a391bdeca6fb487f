/*
 * Lazily created single instance whose one method forwards BaseTask objects to the shared
 * ConcurrenceExcutor.
 */
package com.jh.squareinterface.util;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * 广场的任务入口：交给应用的 ConcurrenceExcutor，在工作线程执行，回调回到主线程
 */
public class ExcutorControl {
	private static ExcutorControl instance;

	public static synchronized ExcutorControl getInstance() {
		if (instance == null) {
			instance = new ExcutorControl();
		}
		return instance;
	}

	/**
	 * Returns nothing; results come back through the task's own success or fail hooks.
	 */
	public void excutorTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}
}
