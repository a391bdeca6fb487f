package com.jh.app.util;

import com.jh.common.appmanager.BaseRootActivity;

/**
 * 普通页面的基类：后台任务和提示
 */
public class BaseActivity extends BaseRootActivity {

	public void showToast(String text) {
		BaseToastV.getInstance(this).showToastShort(text);
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
