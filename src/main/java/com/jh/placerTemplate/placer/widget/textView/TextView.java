/*
 * Wraps a plain Android text view set up from a Text widget, with the widget's margins, padding
 * and weight applied to this container. notifyData binds a main-menu click handler when the
 * widget's id is a menu key, then adds the text view. Only the Widget constructor sets the fields
 * those steps read.
 */
package com.jh.placerTemplate.placer.widget.textView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.HashMap;

/**
* @Description: 文本组件
*/
public class TextView extends LinearLayout implements INotifyData {
	private Text widget;// 组件
	private Context context;
	private android.widget.TextView view;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public TextView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Text) widget;
		init();
	}

	/**
	* @Description: 初始化数据
	 *
	*/
	private void init() {
		view = new android.widget.TextView(context);
		view.setText(widget.text);
		view.setTextSize(widget.textSize);
		// Color.parseColor throws IllegalArgumentException for a string in an unknown color
		// format, so textColor must be a valid color string.
		view.setTextColor(Color.parseColor(widget.textColor));
		// Wraps content both ways; the weight shares leftover space when the parent is a
		// LinearLayout.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,widget.weight);

		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);// 设置边距
		this.setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight,
				widget.paddingBottom);
		this.setLayoutParams(layoutParams);
	}

	/**
	* @param context
	*/
	public TextView(Context context) {
		super(context);
	}


	@Override
	public void notifyData() {

		HashMap<String, JHMenuItem> menu = MenuControllerImpl.getInstance().getMainMenu();
		// Widgets whose id is not a main menu key get no click handling. The listener goes on this
		// container, not on the inner text view.
		if(menu.containsKey(widget.id)){
			JHMenuItem menuItem = menu.get(widget.id);
			MenuBinder.getInstance(context).setClickListener(this,menuItem);
			initMenuitem(menuItem);
		}
		// The text view is added on every call, so calling notifyData twice adds it twice and throws,
		// since it already has a parent.
		addView(view);
	}

	private void initMenuitem(JHMenuItem menuItem) {



	}

	@Override
	public String getWidgetID() {
		return widget.id;
	}

}
