package com.jh.circle.adapter;

import android.view.View;

import com.jh.placerTemplate.placer.widget.pageView.ViewPagerAdapter;

import java.util.List;

/**
 * 以View为页的ViewPager适配器
 */
public class HomePagerAdapter extends ViewPagerAdapter {

	public HomePagerAdapter(List<View> views) {
		super(views);
	}
}
