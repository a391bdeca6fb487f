/*
 * Loads a bitmap for a URL through ImageLoader, scaled to either requested or screen dimensions,
 * and reports it to ITaskCallBack. doTask stores the fetched bitmap in a field. success delivers
 * it, or calls fail on the callback when it is null. fail reports failure to the callback. Both
 * methods run the superclass method first.
 */
package com.jh.circle.netservices;

import android.graphics.Bitmap;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ITaskCallBack;
import com.jh.common.image.ImageLoader;
import com.jh.exception.JHException;

public class GetImageBitmapTask extends BaseTask {
	private Bitmap bitmap;
	private String url;
	private int width;
	private int height;
	private ITaskCallBack callBack;

	public GetImageBitmapTask(String url, ITaskCallBack callBack) {
		// Without explicit sizes, the screen width and height from ImageLoader become the target
		// size of the bitmap.
		this.width = ImageLoader.getInstance(getContext()).getScreenWidth();
		this.height = ImageLoader.getInstance(getContext()).getScreenHeight();
		this.url = url;
		this.callBack = callBack;
	}

	public GetImageBitmapTask(String url, int reqWidth, int reqHeight,
			ITaskCallBack callBack) {
		this.width = reqWidth;
		this.height = reqHeight;
		this.url = url;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		bitmap = ImageLoader.getInstance(getContext()).getBitmap(url, width,
				height);
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callBack != null) {
			callBack.fail();
		}
	}

	@Override
	public void success() {
		super.success();
		if (bitmap != null) {
			if (callBack != null) {
				callBack.success(bitmap);
			}
		} else if (callBack != null) {
			callBack.fail();
		}
	}

}
