/*
 * A vertical LinearLayout that shows one main-menu item: its name as a text label on top and its
 * icon below, in a CustomImageView. The constructor only sizes the container and creates the two
 * child views. Nothing is added or bound until notifyData looks the item up by the widget id. The
 * CustomImageView is handed this object as its ImageInterFace, through which dismissFont hides the
 * label and getWidgetID gives the id.
 */
package com.jh.placerTemplate.placer.widget.imageView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.imageInterface.ImageInterFace;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplate.ui.CustomImageView;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.model.SideiItemDto;

/**
* @Description: 图片组件：id 对应菜单项的图标，图标显示前以菜单名占位；点击打开菜单项
*/
public class ImageView extends LinearLayout implements INotifyData, ImageInterFace {
	private Image widget;// 组件
	private Context context;
	private CustomImageView view;
	private TextView font;

	public ImageView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Image) widget;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Height follows the screen width: proportion 0.5 on a 1080-pixel screen gives 540 pixels,
		// while a zero or negative proportion leaves wrap_content.
		int height = widget.proportion > 0 ? (int) (width * widget.proportion) : LayoutParams.WRAP_CONTENT;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height, widget.weight);
		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);// 设置边距
		setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight, widget.paddingBottom);
		setLayoutParams(layoutParams);
		view = new CustomImageView(context);
		view.setmImageInterFace(this);
		font = new TextView(context);
	}

	@Override
	public void notifyData() {
		// With no matching main-menu item the layout stays empty and has no click handling.
		JHMenuItem item = MenuControllerImpl.getInstance().getMainMenu().get(widget.id);
		if (item == null) {
			return;
		}
		font.setText(item.getName());
		// The label is added before the icon, so the name sits above the image.
		addView(font);
		addView(view);
		// The icon is a square a quarter of the screen width, e.g. 270 by 270 on a 1080-pixel
		// screen.
		int size = context.getResources().getDisplayMetrics().widthPixels / 4;
		NewsMainMenuView.setImageIcon(item, view, size, size);
		MenuBinder.getInstance(context).setClickListener(this, item);
	}

	@Override
	public void dismissFont() {
		font.setVisibility(View.GONE);
	}

	@Override
	public void setImageSideiItemDto(SideiItemDto sideiDto) {
	}

	@Override
	public String getWidgetID() {
		return widget.id;
	}
}
