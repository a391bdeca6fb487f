package com.jh.common.hardware;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息：屏幕宽高（像素）
 */
public class HardwareInfo {
	private DisplayMetrics metrics;

	public HardwareInfo(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
