/*
 * Appends error reports to crash.log inside a squarecrash folder under the app's files directory.
 * getDeviceInfo must be called first because it sets both the device text and the folder. Until
 * then saveCrashLogToFile returns without writing anything.
 */
package com.jh.square.db.helper;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广场数据库出错时把设备信息和异常写到应用目录下的 squarecrash/ 里
 */
public class SquareCrashHandler {
	private static SquareCrashHandler instance;
	/**
	 * Empty until getDeviceInfo runs, so an entry written without it has no device lines.
	 */
	private String deviceInfo = "";
	private File dir;

	public static synchronized SquareCrashHandler getInstance() {
		if (instance == null) {
			instance = new SquareCrashHandler();
		}
		return instance;
	}

	/**
	 * 记下设备型号、系统版本和日志目录
	 */
	public void getDeviceInfo(Context context) {
		// E.g. a device on API 28 contributes an sdk=28 line after its model line.
		deviceInfo = "model=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT + "\n";
		dir = new File(context.getFilesDir(), "squarecrash");
	}

	/**
	 * 追加一条：时间、出错的操作、设备信息和异常栈
	 */
	public synchronized void saveCrashLogToFile(Throwable e, String tag) {
		// Creates the folder on the first write; if that fails the entry is dropped silently.
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return;
		}
		try {
			// The true flag opens the file in append mode, so entries build up across calls and
			// runs.
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag);
			out.print(deviceInfo);
			// Each entry reads time and tag, then device info, then the stack trace; the method is
			// synchronized so concurrent entries do not interleave.
			e.printStackTrace(out);
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
