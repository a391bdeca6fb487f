/*
 * Scroll listener that tells the shared image loader when a list is flinging and, once scrolling
 * stops, clears that state and redraws the adapter's rows.
 */
package com.jh.circle.common;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

public class ListViewScrollListener implements OnScrollListener {
	private BaseAdapter adapter;

	private Context mContext;

	public ListViewScrollListener(Context mContext, BaseAdapter adapter) {
		this.mContext = mContext;
		this.adapter = adapter;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {

		// On idle, scrolling is reported as finished and the adapter is refreshed so its visible
		// rows bind again.
		case OnScrollListener.SCROLL_STATE_IDLE:
			com.jh.common.image.ImageLoader.getInstance(mContext).setScroll(
					false);
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;
		// Only a fling sets the scrolling state; touch scrolling falls to the default branch and
		// leaves it unchanged.
		case OnScrollListener.SCROLL_STATE_FLING:
			com.jh.common.image.ImageLoader.getInstance(mContext).setScroll(
					true);
			break;
		default:

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
