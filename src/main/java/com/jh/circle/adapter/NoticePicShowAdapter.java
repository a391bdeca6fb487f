/*
 * Supplies image cells for a grid of picture URLs given through setPicUrlList, with a null array
 * meaning no cells. Cell size depends on the count: several pictures become quarter-screen
 * squares, and a single picture becomes a square three-fifths of the screen wide.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

public class NoticePicShowAdapter extends BaseAdapter {
	private Context mContext;
	private int screenWidth;
	private AbsListView.LayoutParams layoutParams;
	private String[] picUrlList;//图片url集合

	public String[] getPicUrlList() {
		return picUrlList;
	}

	public void setPicUrlList(String[] picUrlList) {
		this.picUrlList = picUrlList;
	}

	public NoticePicShowAdapter(Context c) {
		mContext = c;
		screenWidth = ImageLoader.getInstance(mContext).getScreenWidth();
		// Built once and shared by every cell; on a 1080-pixel-wide screen each cell is 270 by
		// 270.
		layoutParams = new AbsListView.LayoutParams(screenWidth/4, screenWidth/4);
		// Multiplying before dividing keeps integer math from truncating 3/5 to 0; 1080 gives 648.
		width = screenWidth*3/5;
	}

	public int getCount() {
		return picUrlList == null ? 0 : picUrlList.length;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the URL at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	int width;
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated layout's root is cast to ImageView, so the layout must be a bare image
			// view.
			convertView =   View.inflate(mContext, R.layout.circle_recommend_pic, null);
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Layout parameters are set on every bind because a recycled cell may carry the other
		// size.
		if (getCount() > 1) {
			convertView.setLayoutParams(layoutParams);
			Uri uri = Uri.parse(picUrlList[position]);
			((ImageView) convertView).setImageURI(uri);
			} else if (getCount() == 1) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(width,
						width));
				Uri uri = Uri.parse(picUrlList[position]);
				((ImageView) convertView).setImageURI(uri);
			}
		return convertView;
	}
}
