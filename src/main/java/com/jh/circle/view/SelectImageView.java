package com.jh.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选图表格中的方形图片
 */
public class SelectImageView extends ImageView {

	public SelectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
