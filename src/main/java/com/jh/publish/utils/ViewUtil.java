/*
 * Produces desaturated copies of images from a file path, a drawable resource or a Bitmap. The
 * path and resource overloads decode first and then delegate to the Bitmap overload. That overload
 * redraws the image into a new ARGB_8888 bitmap. Each overload returns null when it catches an
 * exception. The resource overload uses the Context most recently passed to getInstance.
 */
package com.jh.publish.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 
 * 视图控制工具累
 */
public class ViewUtil {
	private static ViewUtil viewUtil;
	//父窗体上下文
	private static Context mContext;
	
	

	public static ViewUtil getInstance(Context context) {
		mContext = context;
		// The given Context is written to the static field on every call, replacing the previous
		// one, before an instance is returned.
		return viewUtil == null ? new ViewUtil() : viewUtil;
	}
	
	/**
	 * 将图片路径转化成灰色蒙板
	 */
	public Bitmap toGrayImage(String source) {
		Bitmap src = null;
		Bitmap mGrayImage = null;
		try {
			src = BitmapFactory.decodeFile(source);
			// If decodeFile returns null, the Bitmap overload throws inside its own try and
			// returns null, so a missing file yields null here.
			mGrayImage = toGrayImage(src);
		} catch (Exception e) {
			e.getMessage();
		}
		return mGrayImage;
	}
	
	public Bitmap toGrayImage(int drawableId) {
		Bitmap bm = null;
		Bitmap mGrayImage = null;
		try {
			bm = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
			mGrayImage = toGrayImage(bm);
		} catch (Exception e) {
			e.getMessage();
		}
		return mGrayImage;
	}
	
	public Bitmap toGrayImage(Bitmap bm) {
		int width, height;

		Bitmap mGrayImage = null;
		try {
			width = bm.getWidth();
			height = bm.getHeight();
			mGrayImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mGrayImage);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// A saturation of 0.2 keeps a fifth of the colour; 0 would be fully gray and 1 would
			// leave the image unchanged.
			cm.setSaturation(0.2f);// 设置饱和度
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);// 建立一个颜色过滤矩阵对象
			paint.setColorFilter(f);
			c.drawBitmap(bm, 0, 0, paint);
		} catch (Exception e) {
			e.getMessage();
		}
		return mGrayImage;
	}
}
