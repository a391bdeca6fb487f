package com.jh.common.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * 行为采集设置，存于 SharedPreferences：采集开关、位置上传频率（小时）、上次上传位置的时间
 */
public class CollectConfig {
	private static final String SP = "collect_config";
	private static final String COLLECTION_ENABLED = "userDataCollectionEnabled";
	private static final String LOCATION_FREQUENCE = "locationFrequence";
	private static final String LAST_UPLOAD_LOCATION = "lastUploadLocation";

	private static SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
	}

	/**
	 * 是否采集用户数据（界面操作、位置），默认采集
	 */
	public static boolean isUserDataCollectionEnabled() {
		return sp().getBoolean(COLLECTION_ENABLED, true);
	}

	public static void setUserDataCollectionEnabled(boolean enabled) {
		sp().edit().putBoolean(COLLECTION_ENABLED, enabled).commit();
	}

	/**
	 * 位置上传频率（小时），未设置时为 defaultHour
	 */
	public static int getLocationFrequence(int defaultHour) {
		return sp().getInt(LOCATION_FREQUENCE, defaultHour);
	}

	/**
	 * 上次上传位置的时间（毫秒），未上传过时为 defaultTime
	 */
	public static long getLastUploadLocation(long defaultTime) {
		return sp().getLong(LAST_UPLOAD_LOCATION, defaultTime);
	}

	public static void setLastUploadLocation(long time) {
		sp().edit().putLong(LAST_UPLOAD_LOCATION, time).commit();
	}
}
