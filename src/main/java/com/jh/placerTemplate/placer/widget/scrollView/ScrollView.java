/*
 * Lays out a Scroll widget's elements as one row of a GridView. init copies the scroll settings
 * into a new Grid, builds the GridView and fills it, and notifyData adds it to this layout. Only
 * the Widget constructor sets these fields.
 */
package com.jh.placerTemplate.placer.widget.scrollView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jh.placerTemplate.PlacerTemplateApp;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Scroll;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.widget.gridView.GridView;

/**
 * 平铺式模板
 * 
 * 
 */
public class ScrollView extends LinearLayout implements INotifyData {
	private Scroll widget;// 组件
	private Context context;
	private GridView view;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public ScrollView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Scroll) widget;
		init();
	}

	/**
	* @Description: 初始化数据
	 *
	*/
	private void init() {
		Grid grid = new Grid();
		
		// The grid holds the same element list object as the widget, not a copy.
		grid.elements = widget.elements;
		grid.dividerColor = widget.dividerColor;
		grid.divider = widget.divider;
		// colums is the element count, so all elements sit in a single row, e.g. 7 elements give 7
		// columns.
		grid.colums = widget.elements.size();
		
		// xColums is widget.colums capped at PlacerTemplateApp.colums: with 6 and 4 it becomes 4.
		grid.xColums = widget.colums > PlacerTemplateApp.colums ?  PlacerTemplateApp.colums : widget.colums;

		view = new GridView(context, grid);
		// The grid is built eagerly here; notifyData only attaches it.
		view.notifyData();// 用我们的GridView
	}

	/**
	* @param context
	*/
	public ScrollView(Context context) {
		super(context);
	}


	@Override
	public void notifyData() {
		addView(view);
	}


	@Override
	public String getWidgetID() {
		return widget.id;
	}

}
