/*
 * Fragment base that stamps the time on resume and, on pause, reports the class name and that
 * start time to CollectSession.
 */
package com.jh.common.collect;

import android.support.v4.app.Fragment;

/**
 * 行为采集的 Fragment 基类：界面显示到离开记为一次操作
 */
public class BaseCollectFragment extends Fragment {
	private long inTime;

	@Override
	public void onResume() {
		super.onResume();
		inTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		CollectSession.operate(getActivity(), getClass().getName(), inTime);
	}
}
