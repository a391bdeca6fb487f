/*
 * Static helpers that ask the PackageManager whether a package is installed and start its launcher
 * activity.
 */
package com.jh.common.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 本机应用：是否安装、按包名启动
 */
public class AppView {

	public static boolean hadInstall(Context context, String packageName) {
		try {
			// Flags 0 asks only for existence; a missing package throws NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launch intent, including one not installed, is skipped.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
