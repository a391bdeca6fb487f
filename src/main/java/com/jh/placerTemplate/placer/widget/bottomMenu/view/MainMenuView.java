/*
 * Horizontal row of menu buttons built from MenuControllerImpl's item list. Each button shows the
 * item's name and drawable icon, is wired to MenuBinder, and is kept in a map by item id for later
 * lookup.
 */
package com.jh.placerTemplate.placer.widget.bottomMenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.template.menu.rebuild.HomeButtonView;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jinher.commonlib.R;

import java.util.HashMap;

/**
 * 底部菜单：主菜单的每一项一个按钮（图标和名称），点击打开菜单项
 */
public class MainMenuView extends LinearLayout {
	protected Context context;
	protected Widget widget;
	/**
	 * Rebuilt by initSubMenu and read by getHomeButtonViewById.
	 */
	private HashMap<String, HomeButtonView> buttons = new HashMap<String, HomeButtonView>();

	public MainMenuView(Context context) {
		super(context);
		this.context = context;
	}

	public MainMenuView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		// Only this constructor stores the widget and sets horizontal orientation. The others
		// leave widget null and keep LinearLayout's default orientation.
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public MainMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MainMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 按主菜单重建按钮
	 */
	protected void initSubMenu(Context context) {
		// Clearing the views and the map together lets a rebuild run again without duplicate
		// buttons.
		removeAllViews();
		buttons.clear();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (JHMenuItem item : MenuControllerImpl.getInstance().getMenuItems()) {
			HomeButtonView button = (HomeButtonView) inflater.inflate(R.layout.placer_menu_button, this, false);
			button.setText(item.getName());
			setImageIcon(item, button);
			MenuBinder.getInstance(context).setClickListener(button, item);
			// Zero width with weight 1 shares the row equally; four items each get a quarter.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			// If two items share an id, both buttons are shown but the map keeps only the later
			// one.
			buttons.put(item.getId(), button);
		}
	}

	/**
	 * 图标为本包中的 drawable 名
	 */
	public void setImageIcon(JHMenuItem item, HomeButtonView view) {
		// getIdentifier returns 0 when no drawable has that name, and the button's icon is then
		// left unchanged.
		int resId = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
		if (resId > 0) {
			view.setImageResource(resId);
		}
	}

	public HomeButtonView getHomeButtonViewById(String id) {
		return buttons.get(id);
	}

	/**
	 * Uses the context's package to find icons; subclasses may override it.
	 */
	protected String getPackageName() {
		return context.getPackageName();
	}
}
