/*
 * Stand-in for Fresco's SimpleDraweeView (its native image pipeline cannot run here): an
 * ImageView that hands the picture's address on to the program's own ImageLoader and keeps
 * the aspect ratio the code sets.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;

public class SimpleDraweeView extends ImageView {
	private float aspectRatio;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageURI(Uri uri) {
		// a recycled row must not keep the previous row's picture while the new one loads
		setImageDrawable(null);
		ImageLoader.load(getContext(), this, uri == null ? null : uri.toString(), -1);
	}

	/** width / height */
	public void setAspectRatio(float aspectRatio) {
		if (aspectRatio != this.aspectRatio) {
			this.aspectRatio = aspectRatio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) (width / aspectRatio));
		}
	}
}
