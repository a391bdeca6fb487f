/*
 * Checks whether a network is available, using NetStatus.
 */
package com.jh.net;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}
}
