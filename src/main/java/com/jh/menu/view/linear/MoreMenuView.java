/*
 * Loads an icon image from the application's assets.
 */
package com.jh.menu.view.linear;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 更多菜单视图
 */
public class MoreMenuView {

	/**
	 * 从 assets 读取图标，不存在时返回 null
	 */
	public static Drawable formAssert(Context context, String fileName) {
		// Any failure, such as a missing asset or an unreadable image, gives null.
		try {
			InputStream in = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(in, fileName);
			in.close();
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}
}
