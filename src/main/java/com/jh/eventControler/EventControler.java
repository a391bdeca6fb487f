/*
 * Process-wide event bus. post delivers an event to every registered object's public
 * onEventMainThread method whose single parameter type accepts the event, always on the main
 * thread.
 */
package com.jh.eventControler;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线：订阅者以 onEventMainThread(事件类型) 接收事件，在主线程调用
 */
public class EventControler {
	private static EventControler instance = new EventControler();
	/**
	 * Guarded by this object's lock, both for changes and for the copy taken during dispatch.
	 */
	private final List<Object> subscribers = new ArrayList<Object>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static EventControler getDefault() {
		return instance;
	}

	public synchronized void register(Object subscriber) {
		// Duplicates are found with equals, so registering twice still means one delivery.
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		// On the main thread, dispatch runs before post returns. From other threads, it is queued
		// on the main looper and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(event);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(event);
				}
			});
		}
	}

	private void dispatch(Object event) {
		List<Object> copy;
		synchronized (this) {
			// Working on a copy lets handlers register or unregister during dispatch without
			// changing the list being walked.
			copy = new ArrayList<Object>(subscribers);
		}
		for (Object subscriber : copy) {
			for (Method method : subscriber.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				// Every matching method is called, including ones that take a supertype of the
				// event and ones inherited from superclasses.
				if (method.getName().equals("onEventMainThread") && types.length == 1
						&& types[0].isInstance(event)) {
					try {
						method.invoke(subscriber, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
