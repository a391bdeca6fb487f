/*
 * Home screen whose layout is built by Placer. On each resume and pause it posts an OnPauseEvent
 * to the event bus so the carousel can start or stop rotating.
 */
package com.jh.placerTemplate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.placer.Placer;
import com.jh.templateinterface.event.OnPauseEvent;
import com.jinher.commonlib.R;

/**
 * 首页：由布局引擎 Placer 绘制
 */
public class PlacerTemplateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placer_template_main);
		LinearLayout content = (LinearLayout) findViewById(R.id.placer_content);
		LinearLayout bottomParent = (LinearLayout) findViewById(R.id.placer_bottom);
		// Placer fills the content area and the bottom area.
		new Placer().draw(content, bottomParent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复轮动
		OnPauseEvent event = new OnPauseEvent("", 0);
		event.setContext(this);
		EventControler.getDefault().post(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止轮动
		EventControler.getDefault().post(new OnPauseEvent("", 0));
	}
}
