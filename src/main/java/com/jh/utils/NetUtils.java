/*
 * Reports whether the device has a network by asking NetStatus.
 */
package com.jh.utils;

import android.content.Context;

import com.jh.net.NetStatus;

/**
 * 网络是否连接
 */
public class NetUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetStatus.hasNet(context);
	}
}
