/*
 * Saves an image, loaded from a web URL or a local path, to the circle image folder on the SD
 * card, and tells the user the outcome in a toast. doTask loads a bitmap, saves it and records the
 * saved path in targetFile. success shows that path and passes the file to scanImage; fail shows
 * an error toast.
 */
package com.jh.circle.netservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ImageFactory;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.FileUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.jh.exception.JHException;
import com.jinher.commonlib.R;

import java.io.File;

/**
 * save image to sd card
 */
public class SaveImageTask extends BaseTask {

	private Context context;
	private String filepath;
	private String targetFile;

	public SaveImageTask(String filepath,Context context) {
		this.filepath = filepath;
		this.context = context;
	}
	@Override
	public void doTask() throws JHException {
		// load image from net or sd card
		File f;
		Bitmap bitmap;
		// The largest int is given as both bounds, so the loaders are asked for no smaller target
		// size.
		int itemVisiableWidth = Integer.MAX_VALUE;
		int itemVisiableHeight = Integer.MAX_VALUE;
		// Network URLs go through the shared ImageLoader; anything else is read as a file path.
		if (URLUtil.isNetworkUrl(filepath)) {
			bitmap = ImageLoader.getInstance(getContext()).getBitmap(
					filepath, itemVisiableWidth, itemVisiableHeight);
		} else {
			f = new File(filepath);
			bitmap = ImageFactory.getFileBitmap(filepath, itemVisiableWidth,
					itemVisiableHeight,
					AppSystem.getInstance().getContext());
		}
		// Saves whatever bitmap was loaded; a null bitmap is passed on as it is. A file that was
		// not written fails the task.
		targetFile = FileUtils.saveToSDCard(CircleConstants.STORAGE_PATH_IMG, bitmap, null);
		if (targetFile == null) {
			setSuccessFlag(false);
		}
	}


	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		String text = context.getString(R.string.circle_str_toast_save_img_fail);
		showToast(text);
	}

	@Override
	public void success() {
		String text =  context.getString(R.string.circle_str_toast_save_img);
		// The string resource is a format pattern filled in with the saved file path.
		showToast(String.format(text, targetFile));
		// Unlike fail, which calls super.fail first, success does not call super.success.
		FileUtils.scanImage(targetFile,context);
	}
	
	/**
	 * Used by both outcomes to show a short toast.
	 */
	public void showToast(String text) {
		BaseToastV.getInstance(context).showToastShort(text);
	}
}
