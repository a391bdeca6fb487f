package com.jh.placerTemplate.placer.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.List;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;

/**
* @Description:列表视图
*
*/
public class ListView extends LinearLayout implements INotifyData {
	private List widget;// 组件
	private Context context;
	private LinearLayout view;


	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets widget and the inner container; the other constructors leave them
	 * null, so notifyData, getWidgetID and setListView would throw on such an instance.
	 */
	public ListView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (List) widget;
		init();
	}

	/**
	* @Description: 初始化数据
	 *
	*/
	private void init() {
		view = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,widget.weight);

		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);// 设置边距
		this.setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight,
				widget.paddingBottom);
		this.setLayoutParams(layoutParams);

	}
	
	@Override
	public String getWidgetID() {
		return widget.id;
	}

	@Override
	public void notifyData() {
		// The inner container is attached here, not in init, so content set through setListView
		// shows only once notifyData has run.
		addView(view);
	}

	/**
	 * Replaces whatever the container held, so the container has at most one child view.
	 */
	public void setListView(View listView) {
		view.removeAllViews();
		view.addView(listView);
	}
}
