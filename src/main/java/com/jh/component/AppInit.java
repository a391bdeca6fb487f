/*
 * Interface a component implements so it can be set up when the application starts.
 */
package com.jh.component;

import android.app.Application;

/**
 * 组件启动接口：应用启动时对每个注册的组件调用一次
 */
public interface AppInit {
	void initApp(Application app, String appId);
}
