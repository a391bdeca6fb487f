/*
 * Sets this application as the AppSystem context before the parent's onCreate runs.
 */
package com.jh.publish;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;

public class PublishApplication extends PublicApplication {
	@Override
	public void onCreate() {
		AppSystem.getInstance().setContext(this);
		super.onCreate();
	}
}
