/*
 * Attaches click handlers that open a menu item's target. A non-empty invokeActivity takes
 * priority and is started directly by class name. Otherwise the package and invokeClassName are
 * looked up in ImplerControl, and the result is launched only if it implements
 * IStartCircleComponentActivity.
 */
package com.jh.templateinterface.menu.clickbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jh.circlecomponentinterface.interfaces.IStartCircleComponentActivity;
import com.jh.component.getImpl.ImplerControl;

/**
 * 为菜单项绑定点击：打开菜单项的 activity，或按组件名（package）和接口名（class）从组件注册表取得的启动类
 */
public class MenuBinder {
	private static MenuBinder instance;
	/**
	 * The Context from the first getInstance call is kept for the process; open uses the clicked
	 * view's Context instead.
	 */
	private Context context;

	private MenuBinder(Context context) {
		this.context = context;
	}

	public static synchronized MenuBinder getInstance(Context context) {
		if (instance == null) {
			instance = new MenuBinder(context);
		}
		return instance;
	}

	public void setClickListener(View view, final JHMenuItem item) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the view's own Context at click time, so the target starts from whatever
				// screen holds the view.
				open(v.getContext(), item);
			}
		});
	}

	/**
	 * 组件不在本程序中时取不到启动类，什么也不打开
	 */
	private void open(Context ctx, JHMenuItem item) {
		if (!TextUtils.isEmpty(item.getInvokeActivity())) {
			Intent intent = new Intent();
			intent.setClassName(ctx, item.getInvokeActivity());
			// Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, or
			// Android throws.
			if (!(ctx instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ctx.startActivity(intent);
			// Returning here means invokeClassName is never consulted once an activity name is
			// set.
			return;
		}
		if (!TextUtils.isEmpty(item.getInvokeClassName())) {
			Object impl = ImplerControl.getInstance().getImpl(item.getPackage(), item.getInvokeClassName(), null);
			// A null result or any other registered type is ignored without error.
			if (impl instanceof IStartCircleComponentActivity) {
				((IStartCircleComponentActivity) impl).startCircleActivity(ctx);
			}
		}
	}
}
