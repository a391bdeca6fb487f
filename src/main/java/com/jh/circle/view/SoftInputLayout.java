/*
 * A RelativeLayout that forwards each size change to one optional listener after the framework
 * handles it, so a screen can react when its height changes, for example as the soft keyboard
 * shows or hides.
 */
package com.jh.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出/收起的布局：尺寸变化时通知监听者
 */
public class SoftInputLayout extends RelativeLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	/**
	 * Only one listener is kept; a new call replaces it, and null stops notifications.
	 */
	private OnResizeListener listener;

	public SoftInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh);
		}
	}
}
