/*
 * Shows the items of the page widget's first grid as swipeable pages in a ViewPager, with a row of
 * dots marking the current page. The Widget constructor inflates the layout and sizes this view.
 * notifyData must run afterwards: it splits the grid's items into page grids of row * colums
 * items, each drawn by a SonGridView, and then initPage adds the dots, page listener and adapter.
 * The context must be an Activity, since init casts it to read the screen width.
 */
package com.jh.placerTemplate.placer.widget.pageView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Page;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.widget.gridView.SonGridView;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动页面 图标 包涵gv
 * 
 */
public class PageView extends LinearLayout implements INotifyData {
	private Page widget;// 组件
	private Context context;
	private ViewPager vp_content;
	private List<View> list;
	private LinearLayout pointGroup;
	/**
	 * Index of the dot that is currently enabled. It starts at 0 to match the first dot, which
	 * initPage enables.
	 */
	private int lastPosition;
	private TextView iamgeDesc;
	private View view;


	/**
	 * @param context
	 * @param attrs
	 */
	public PageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public PageView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Page) widget;
		init(context);
	}

	/**
	* @Description: 初始化数据
	 *
	*/
	private void init(Context context) {
		// With no elements nothing is inflated, so vp_content and pointGroup stay null; notifyData
		// checks the same condition and returns early.
		if (widget.elements.size() <= 0) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as the root attaches the inflated layout to this view, so the lookups below
		// search this container.
		view = inflater.inflate(R.layout.placer_template_pageview, this);

		vp_content = (ViewPager) view.findViewById(R.id.vp_content);

		int size = 0;

		size = widget.elements.size();

		if (size > 0) {
			Grid mgrid = (Grid) widget.elements.get(0);// 这里只获取第一个分页模块,
			// Sets the off-screen page limit from the item count, e.g. 10 items at 2 rows by 4
			// columns give 10 / 8 + 1 = 2.
			vp_content.setOffscreenPageLimit(mgrid.elements.size() / (mgrid.colums * mgrid.row) + 1);

		}
		pointGroup = (LinearLayout) view.findViewById(R.id.point_group);// 放置“点”的线性布局
		iamgeDesc = (TextView) view.findViewById(R.id.image_desc);// 设置标题

		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		int tempH = 0;

		for (int j = 0; j < widget.elements.size(); j++) {
			Widget ww = widget.elements.get(j);

			if (ww instanceof Grid) {
				Grid g = (Grid) ww;

				// A cell is screen width over columns plus 10 pixels tall, times rows: width 1080,
				// 4 columns and 2 rows give (270 + 10) * 2 = 560, and tempH keeps the largest.
				int height = (width / g.colums + 10) * g.row;// 计算cell关键代码

				if (tempH < height) {
					tempH = height;
				}
			}
		}


		// Full screen width, and a height of that width times proportion, e.g. 1080 * 0.5 = 540;
		// the int cast drops any fraction.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels,(int) (width*widget.proportion));

		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);// 设置边距
		this.setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight,
				widget.paddingBottom);
		this.setLayoutParams(layoutParams);
	}
	


	/**
	* @param context
	*/
	public PageView(Context context) {
		super(context);
	}


	@Override
	public void notifyData() {
		if (widget.elements.size() <= 0) {
			return;
		}
		list = new ArrayList<View>();
		// Only the first element is paged and it is cast to Grid, so that element must be a Grid.
		Grid mgrid = (Grid) widget.elements.get(0);// 这里只获取第一个分页模块,
		mgrid.isPager = true;
		ArrayList<Widget> subList = new ArrayList<Widget>();
		subList.addAll(mgrid.elements);
		Grid sGrid = null;

		// With 2 rows, 4 columns and 10 items, i = 0 and i = 8 start new page grids, and pages
		// close at i = 7 (8 items) and at the last index i = 9 (2 items).
		for (int i = 0; i < subList.size(); i++) {

			// 每页第一个元素时新建一个分页模块
			if (i % (mgrid.row * mgrid.colums) == 0) {
				sGrid = new Grid();
				// 这里所有设置与用户配置数据一直。除了分页的item集合自己设
				sGrid.colums = mgrid.colums;
				sGrid.divider = mgrid.divider;
				sGrid.dividerColor = mgrid.dividerColor;
				sGrid.id = mgrid.id;
				sGrid.isPager = mgrid.isPager;
				sGrid.marginBottom = mgrid.marginBottom;
				sGrid.marginLeft = mgrid.marginLeft;
				sGrid.marginRight = mgrid.marginRight;
				sGrid.marginTop = mgrid.marginTop;
				sGrid.paddingBottom = mgrid.paddingBottom;
				sGrid.paddingLeft = mgrid.paddingLeft;
				sGrid.paddingRight = mgrid.paddingRight;
				sGrid.paddingTop = mgrid.paddingTop;
				sGrid.proportion = mgrid.proportion;
				sGrid.row = mgrid.row;
				sGrid.weight = mgrid.weight;
				sGrid.xColums = mgrid.xColums;
				sGrid.elements = new ArrayList<Widget>();// 最后分页模块一样相同，只有里面的item项不同
			}
			
			sGrid.elements.add(subList.get(i));

			if ((i + 1) % (mgrid.row * mgrid.colums) == 0 || i == subList.size() - 1) {
				SonGridView sonGridView = new SonGridView(context, sGrid);
				sonGridView.notifyData();
				list.add(sonGridView);
			}
		}

		initPage(context);
		
	}

	/**
	 * 初始化页面 包涵点 和 gv
	 */
	private void initPage(Context context) {
		// One dot per page, 20 pixels apart; the enabled state marks the current page, so only the
		// first starts enabled.
		for (int i = 0; i < list.size(); i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}

		// add listener
		vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The modulo keeps the index within the dot count; with one dot per page it equals
				// position.
				int realPosition = position % list.size();
				pointGroup.getChildAt(realPosition).setEnabled(true);
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				lastPosition = realPosition;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		vp_content.setAdapter(new ViewPagerAdapter(list));
	}

	@Override
	public String getWidgetID() {
		return widget.id;
	}

}
