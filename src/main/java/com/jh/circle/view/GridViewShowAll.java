/*
 * Measures the grid to its full content height.
 */
package com.jh.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView：放在列表里时不自己滚动，按内容撑开高度
 */
public class GridViewShowAll extends GridView {

	public GridViewShowAll(Context context) {
		super(context);
	}

	public GridViewShowAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted down to 536870911
		// to fit; AT_MOST with it lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
