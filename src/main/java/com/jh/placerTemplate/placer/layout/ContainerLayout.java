/*
 * Vertical layout for one Container. It draws each widget through its own WidgetControler and then
 * tells those widgets to fill in their data.
 */
package com.jh.placerTemplate.placer.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.WidgetControler;

/**
 * 
* 功能描述:
* 纵向排列一个容器的控件，画完后通知各控件填充内容
 */
public class ContainerLayout extends LinearLayout {

	public ContainerLayout(Context context, Container container) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// 每个容器一个控件管理者，只通知本容器的控件
		WidgetControler controler = new WidgetControler(context);
		for (Widget widget : container.elements) {
			// Widgets for which draw returns null are skipped.
			View view = controler.draw(widget);
			if (view != null) {
				addView(view);
			}
		}
		// Runs only after every widget is drawn, so each one fills its data once it is in place.
		controler.notifyData();
	}
}
