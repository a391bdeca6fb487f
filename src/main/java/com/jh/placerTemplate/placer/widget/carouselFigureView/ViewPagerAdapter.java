/*
 * Pager adapter over a fixed list of views. With more than one view it wraps positions around the
 * list, so the pager can keep paging forward.
 */
package com.jh.placerTemplate.placer.widget.carouselFigureView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮动适配器：多于一张时页数不限，第 position 页显示第 position % size 张，以便一直向后轮动
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> list;

	public ViewPagerAdapter(ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// With zero or one view the real size is used, so a single image does not page.
		return list.size() > 1 ? Integer.MAX_VALUE : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, position 7 shows view 1 (7 % 3).
		View view = list.get(position % list.size());
		// The same view serves many positions, and a view can have only one parent, so it is
		// removed from any old parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
