/*
 * Application base that sets shared state in a fixed order, then creates each registered AppInit
 * class by name and passes it the app id. AppSystem gets the context first because getAppId reads
 * assets through it.
 */
package com.jh.common.application;

import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.CollectSession;
import com.jh.component.AppInit;
import com.jh.component.Components;

import java.util.Map;

/**
 * 应用基类：准备全局信息和组件注册表，再依次调用各组件的 AppInit
 */
public class PublicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppSystem.getInstance().setContext(this);
		Components.load(this);
		CollectSession.start(this);
		String appId = AppSystem.getInstance().getAppId();
		for (Map.Entry<String, String> entry : Components.getAppInits().entrySet()) {
			// Empty or null class names are skipped; a class that fails to load, construct or cast
			// is printed and skipped, so later entries still run.
			if (entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			try {
				AppInit init = (AppInit) Class.forName(entry.getValue()).newInstance();
				init.initApp(this, appId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
