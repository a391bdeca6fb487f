/*
 * Grid of menu cells drawn from a Grid definition. On each notifyData it rebuilds rows of colums
 * cells, sizes each cell from the screen width and the number of visible columns, and fills it
 * with the matching main-menu item's icon and name. When fewer columns fit than each row holds,
 * the rows go in a horizontal scroll view.
 */
package com.jh.placerTemplate.placer.widget.gridView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.util.DensityUtil;

import java.util.HashMap;

/**
* @Description: 宫格：每行 colums 个元素，元素为 id 对应的菜单项（图标和名称），点击打开菜单项
*/
public class GridView extends LinearLayout implements INotifyData {
	/**
	 * Definition from the layout file; it supplies the columns, divider and element ids.
	 */
	protected Grid widget;// 组件
	protected Context context;

	public GridView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Grid) widget;
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);// 设置边距
		setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight, widget.paddingBottom);
		setLayoutParams(layoutParams);
		// The color shows through the gaps that the cell margins leave, so it draws the divider
		// lines.
		if (!TextUtils.isEmpty(this.widget.dividerColor)) {
			setBackgroundColor(Color.parseColor(this.widget.dividerColor));
		}
	}

	/**
	 * 没有对应菜单项的元素留空位
	 */
	@Override
	public void notifyData() {
		// Rebuilds from scratch, so calling it again replaces the old cells.
		removeAllViews();
		HashMap<String, JHMenuItem> menu = MenuControllerImpl.getInstance().getMainMenu();
		// A value of 0 or less becomes 1, which avoids dividing or taking a remainder by zero.
		int colums = widget.colums > 0 ? widget.colums : 1;
		// 一屏显示的列数
		int shown = widget.xColums > 0 && widget.xColums < colums ? widget.xColums : colums;
		// Based on the screen width, not this view's width. A 1080 px screen with 4 columns gives
		// 270 px cells and 135 px icons.
		int cellWidth = context.getResources().getDisplayMetrics().widthPixels / shown;
		int iconSize = cellWidth / 2;
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < widget.elements.size(); i++) {
			// Starts a new row every colums elements; 10 elements with colums 4 give rows of 4, 4
			// and 2.
			if (i % colums == 0) {
				row = new LinearLayout(context);
				rows.addView(row);
			}
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			// The divider is split between the two sides. With divider 5, the margins are 2 and 3,
			// so a cell plus its margins still takes cellWidth.
			LayoutParams params = new LayoutParams(cellWidth - widget.divider, LayoutParams.WRAP_CONTENT);
			params.setMargins(widget.divider / 2, widget.divider / 2, widget.divider - widget.divider / 2, widget.divider - widget.divider / 2);
			row.addView(cell, params);
			JHMenuItem item = menu.get(widget.elements.get(i).id);
			// The empty cell is already added, so later items keep their grid positions.
			if (item == null) {
				continue;
			}
			ImageView icon = new ImageView(context);
			NewsMainMenuView.setImageIcon(item, icon, iconSize, iconSize);
			cell.addView(icon, new LayoutParams(iconSize, iconSize));
			TextView title = new TextView(context);
			title.setText(item.getName());
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, DensityUtil.dip2px(context, 4), 0, 0);
			cell.addView(title);
			// The whole cell opens the item, not just the icon.
			MenuBinder.getInstance(context).setClickListener(cell, item);
		}
		// For example, 6 columns of 270 px make 1620 px rows that scroll sideways.
		if (shown < colums) {
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(rows);
			addView(scroll);
		} else {
			addView(rows);
		}
	}

	@Override
	public String getWidgetID() {
		return widget.id;
	}
}
