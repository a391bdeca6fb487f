/*
 * Measures TextView heights at des_tv's current measured width, so des_tv must already have been
 * measured. getShortHeight returns the height of a throwaway, text-less, three-line, bold 16sp
 * TextView. getLongHeight re-measures des_tv at exactly its measured size and returns that height.
 */
package com.jh.circle.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

public class TextViewUtils {

	public static int getShortHeight(TextView des_tv,Context context) {
		
		// wSpec、hSpec定义宽度和高度的规则
		int wSpec = MeasureSpec.makeMeasureSpec(des_tv.getMeasuredWidth(),
				MeasureSpec.EXACTLY);// 宽度固定为des_tv的测量宽度
		int hSpec = MeasureSpec.makeMeasureSpec(2000,
				MeasureSpec.AT_MOST);// 高度最多为2000
		des_tv.measure(wSpec, hSpec);
		// setLines(3) fixes the height to three lines of this font whatever the text, so an empty
		// view gives the three-line height.
		TextView tempDescText = new TextView(context);
		tempDescText.setMaxLines(3);
		tempDescText.setLines(3);
		tempDescText.setTypeface(Typeface.DEFAULT_BOLD);
		tempDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tempDescText.measure(wSpec, hSpec);
		
		return tempDescText.getMeasuredHeight();
	}

	public static int getLongHeight(TextView des_tv) {
		int pixels = des_tv.getMeasuredWidth();

		// wSpec、hSpec定义宽度和高度的规则
		int wSpec = MeasureSpec.makeMeasureSpec(pixels, MeasureSpec.EXACTLY);// 宽度固定为des_tv的测量宽度
		int hSpec = MeasureSpec.makeMeasureSpec(des_tv.getMeasuredHeight(),
				MeasureSpec.EXACTLY);// 高度固定为des_tv的测量高度
		des_tv.measure(wSpec, hSpec);

		return des_tv.getMeasuredHeight();
	}
}
