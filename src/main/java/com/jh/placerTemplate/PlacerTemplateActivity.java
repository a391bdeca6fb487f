package com.jh.placerTemplate;

import android.app.Activity;
import android.os.Bundle;

/**
 * 首页：由布局引擎 Placer 绘制
 */
public class PlacerTemplateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
