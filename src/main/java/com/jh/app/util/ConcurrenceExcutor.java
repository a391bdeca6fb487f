package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import com.jh.exception.JHException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器：在工作线程中执行 doTask，结果回到主线程
 */
public class ConcurrenceExcutor {
	private static ConcurrenceExcutor instance;
	private ExecutorService service;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ConcurrenceExcutor(int threads) {
		service = Executors.newFixedThreadPool(threads);
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor(3);
		}
		return instance;
	}

	public void addTask(final BaseTask task) {
		service.execute(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try {
					task.doTask();
				} catch (JHException e) {
					error = e.getMessage();
					task.setSuccessFlag(false);
				} catch (RuntimeException e) {
					e.printStackTrace();
					error = e.getMessage();
					task.setSuccessFlag(false);
				}
				final String message = error != null ? error : task.getErrorMessage();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (task.isSuccess()) {
							task.success();
						} else {
							task.fail(message);
						}
					}
				});
			}
		});
	}

	/** 追加任务，同 addTask */
	public void appendTask(BaseTask task) {
		addTask(task);
	}
}
