/*
 * Combines a tab strip and a ViewPager, inflated from one layout. The tab strip's page-selected
 * events are passed on to an optional outside listener. setData filters the given entries into a
 * list that the adapter also holds, then binds the strip to the pager. The adapter is created on
 * the first setData call, so the FragmentManager passed then is the one used for good.
 */
package com.jh.circle.view.PagerSlideView;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.jh.circle.common.ThemeUtil;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment滑动tab栏和viewpager。
 * Tab点击与Viewpager滑动有联动。
 */
public class PagerSlideView extends RelativeLayout implements PagerSlidingTabStrip.PageSelectedListener{
	private PagerSlidingTabStrip tab;
	private ViewPager pager;
	/**
	 * Created once in initView and shared with the adapter, so it must be changed in place and
	 * never replaced.
	 */
	private List<PagerSlideData> mDatas;
	private PagerSlideAdapter adapter;
	private DisplayMetrics dm ;
	/**滑动监听器*/
	private PagerSlidingTabStrip.PageSelectedListener pageSelectedListener;
	public PagerSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PagerSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PagerSlideView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Read before setTabsValue below, because that method needs the display metrics to convert
		// dp and sp into pixels.
		dm = getResources().getDisplayMetrics();
		View view=View.inflate(context, R.layout.circlepagerslidelayout, null);
		pager=(ViewPager)view.findViewById(R.id.pager);
		tab=(PagerSlidingTabStrip)view.findViewById(R.id.tabs);
		// Default style through the short overload: divider color 0, indicator and selected text
		// both in the theme color "tab_button_nor", expand on, background 0, underline 1dp and
		// indicator 2dp.
		setTabsValue(0, getResources().getColor(ThemeUtil.getInstance().getColorResId(context,"tab_button_nor")), getResources().getColor(ThemeUtil.getInstance().getColorResId(context,"tab_button_nor")));
		// Routes the strip's selection events to onPagerSelected, which forwards them only if a
		// listener has been set.
		tab.setOnPageSelectedListener(this);
		mDatas=new ArrayList<PagerSlideData>();
		addView(view);
	}
	/**
	 * Pager滑动监听器，
	 *
	 */
	public void setOnPageSelectedListener(PagerSlidingTabStrip.PageSelectedListener pageSelectedListener){
		this.pageSelectedListener=pageSelectedListener;
	}
	/**
	 * Tab点击事件监听器
	 */
	public void setOnTitleOnClickListener(PagerSlidingTabStrip.TabTitleOnClickListener tabTitleOnClickListener){
		tab.setTitleOnClickListener(tabTitleOnClickListener);
	}
	
	public void setCurrentPager(int position){
		tab.setCurrentTab(position);
	}
	
	/**
	 * 设置Tab的样式
	 * @param dividerColor Tab之间的分隔线颜色
	 * @param indicatorColor 当前选中的Tab栏颜色值
	 *  @param selectedTextColor Tab选中时该Tab的Title颜色值
	 */
	public void setTabsValue(int dividerColor,int indicatorColor,int selectedTextColor){
		setTabsValue(true, dividerColor, indicatorColor, selectedTextColor, 0, 1, 2);
	}
	/**
	 * 设置Tab的样式
	 * @param shouldExpand Tab标签大小是否随着pager长度适应大小
	 * @param dividerColor Tab之间的分隔线颜色
	 * @param indicatorColor Tab当前页的标签颜色
	 * @param selectedTextColor Tab选中时Title颜色
	 * @param tabBackgroundColor Tab样式背景颜色
	 * @param underlineHeight Tab下划线高度(dp)
	 * @param indicatorHeight 当前选中的Tab栏目高度(dp)
	 */
	public void setTabsValue(boolean shouldExpand,int dividerColor,int indicatorColor,int selectedTextColor,
			int tabBackgroundColor,int underlineHeight,int indicatorHeight){
		tab.setShouldExpand(shouldExpand);
		tab.setDividerColor(dividerColor);
		// The dp value is turned into pixels and then truncated. For example, 1dp at density 1.5
		// gives 1.5, which becomes 1px.
		tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm));
		tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm));
		// Text size is always 16sp, whatever arguments are passed.
		tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tab.setIndicatorColor(indicatorColor);
		tab.setSelectedTextColor(selectedTextColor);
		tab.setBackgroundColor(tabBackgroundColor);
	}
	
	
	
	
	public ViewPager getPager() {
		return pager;
	}

	public PagerSlidingTabStrip getTabs() {
		return tab;
	}
	
	/**
	 * 设置pager显示的Fragment数据
	 * @param sDatas List<PagerSlideData>实体类为title和fragment两个属性
	 * @param manager  Adapter所需的FragmentManager
	 */
	public void setData(List<PagerSlideData> sDatas,FragmentManager manager){
		// The manager is only used on this first call. Later calls reuse the existing adapter.
		if(adapter==null){
			adapter=new PagerSlideAdapter(manager,mDatas);
			pager.setAdapter(adapter);
		}
		// Clearing in place keeps the adapter's reference valid, so no new adapter is needed.
		mDatas.clear();
		for(PagerSlideData data:sDatas){
			// Entries with an empty or null title, or a null fragment, are dropped. For example,
			// three entries where one has no title give two pages.
			if(!TextUtils.isEmpty(data.getPagerTitle())&&data.getPager()!=null){
				mDatas.add(data);
			}
		}
		adapter.notifyDataSetChanged();
		// The strip is rebound on every call, after the adapter has already been notified of the
		// new list.
		tab.setViewPager(pager);
	}

	@Override
	public void onPagerSelected(int i) {
		// With no listener set, selection events are silently ignored.
		if (null != pageSelectedListener) {
			pageSelectedListener.onPagerSelected(i);
		}
	}

}
