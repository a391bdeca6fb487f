/*
 * Feeds a ViewPager from a list of PagerSlideData. The page fragment, the tab title and the page
 * count all come from that list, with each position reading the entry at the same index.
 */
package com.jh.circle.view.PagerSlideView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * PagerSlideView的adapter
 */
public class PagerSlideAdapter extends FragmentPagerAdapter {
	private List<PagerSlideData> mDatas;
	
	public PagerSlideAdapter(FragmentManager fm) {
		super(fm);
	}
	public PagerSlideAdapter(FragmentManager fm,List<PagerSlideData> datas) {
		super(fm);
		// Keeps the caller's list itself rather than a copy, so PagerSlideView can clear and
		// refill it, then call notifyDataSetChanged.
		mDatas=datas;
	}

	@Override
	public Fragment getItem(int position) {
		return mDatas.get(position).getPager();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mDatas.get(position).getPagerTitle();
	}
}
