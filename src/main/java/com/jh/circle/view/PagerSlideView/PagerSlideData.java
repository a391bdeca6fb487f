/*
 * Pairs one tab title with the Fragment shown for it. PagerSlideView keeps an entry only when the
 * title is non-empty and the fragment is non-null.
 */
package com.jh.circle.view.PagerSlideView;

import android.support.v4.app.Fragment;

/**
 * 标题栏的数据：标题和对应的Fragment
 */
public class PagerSlideData {
	
	private String pagerTitle;

	private Fragment pager;
	
	public String getPagerTitle() {
		return pagerTitle;
	}

	public void setPagerTitle(String pagerTitle) {
		this.pagerTitle = pagerTitle;
	}

	public Fragment getPager() {
		return pager;
	}

	public void setPager(Fragment pager) {
		this.pager = pager;
	}
	
}
