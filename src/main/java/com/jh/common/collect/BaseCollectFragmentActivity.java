/*
 * FragmentActivity base that stamps the time on resume and, on pause, reports this activity, its
 * class name and the start time to CollectSession.
 */
package com.jh.common.collect;

import android.support.v4.app.FragmentActivity;

/**
 * 行为采集的 FragmentActivity 基类：界面显示到离开记为一次操作
 */
public class BaseCollectFragmentActivity extends FragmentActivity {
	private long inTime;

	@Override
	protected void onResume() {
		super.onResume();
		inTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CollectSession.operate(this, getClass().getName(), inTime);
	}
}
