package com.jh.app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片解码
 */
public class ImageFactory {

	/**
	 * 图片的本地路径：content:// 地址查出其文件路径，其余原样返回
	 */
	public static String GetImagePath(String path, Context context) {
		if (path == null || !path.startsWith("content://")) {
			return path;
		}
		Cursor cursor = context.getContentResolver().query(Uri.parse(path),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return path;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : path;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按 width x height 缩小解码本地图片（解出的图不小于它）；文件不存在、无法解码或内存不足时返回 null
	 */
	public static Bitmap getFileBitmapNoException(String path, int width, int height, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 同 getFileBitmapNoException
	 */
	public static Bitmap getFileBitmap(String path, int width, int height, Context context) {
		return getFileBitmapNoException(path, width, height, context);
	}
}
