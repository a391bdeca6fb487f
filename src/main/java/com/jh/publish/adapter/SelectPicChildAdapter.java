/*
 * Shows local image paths in a picker grid. Selections are kept in mSelectList, a caller-shared
 * list holding each row's position as a string rather than its path. Only the notice type shows
 * the checkbox and wires tap handling in this adapter: one listener toggles a pick within the
 * limits, and the other opens a preview. The host is cast to SelectPicShowImageActivity to refresh
 * its title and start that preview.
 */
package com.jh.publish.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseToastV;
import com.jh.common.image.ImageLoader;
import com.jh.publish.activity.PublishBaseActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.SelectPicShowImageActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.utils.Constants;
import com.jh.publish.view.SelectImageView;
import com.jinher.commonlib.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 选择子文件的Adapter
 */
public class SelectPicChildAdapter extends BaseAdapter {
	/** 数据列表 */
	private ArrayList<String> list;

	private Activity context;

	/** 控制的类型 */
	private int type;

	protected LayoutInflater mInflater;

	/** 判断是否选择的数据结构集合 */
	private ArrayList<String> mSelectList;

	/** 已发布的图片 */
	private ArrayList<CompressImageBean> publishPiclist;

	/** 已上传图片 */
	private ArrayList<CompressImageBean> uploadPiclist;

	/** 最大的选择数量 */
	private int maxSelect;
	
	/** 新闻调用选择子模块标识 */
	private int newsPartType; 

	/**
	 * All lists are kept by reference, so the click handlers always see the caller's current
	 * published items and selections.
	 */
	public SelectPicChildAdapter(Activity context,
			ArrayList<CompressImageBean> publishPiclist,
			ArrayList<CompressImageBean> uploadPiclist,
			ArrayList<String> list, int maxSelect,
			ArrayList<String> mSelectList, int newsPartType, int type) {
		this.publishPiclist = publishPiclist;
		this.uploadPiclist = uploadPiclist;
		this.list = list;
		this.context = context;
		this.maxSelect = maxSelect;
		this.newsPartType = newsPartType;
		this.mInflater = LayoutInflater.from(context);
		this.mSelectList = mSelectList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String path = list.get(position);
        
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_publish_grid_selectpic_child, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (SelectImageView) convertView
					.findViewById(R.id.child_image);
			viewHolder.mCheckBox = (ImageView) convertView
					.findViewById(R.id.child_checkbox);
			viewHolder.rl_checkbox = (RelativeLayout) convertView
					.findViewById(R.id.rl_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Recycled rows show the placeholder until the new path loads.
			viewHolder.mImageView
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		// The same path is put on all three views; the checkbox handler reads it back from the
		// checkbox tag.
		viewHolder.mImageView.setTag(path);
		viewHolder.mCheckBox.setTag(path);
		viewHolder.rl_checkbox.setTag(path);
		if (type == PublishImageCollectionsActivity.SELECT_PIC_TYPE_NOTICE) {
    		final ViewHolder holder = viewHolder;
			viewHolder.rl_checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String path = (String) holder.mCheckBox.getTag();
					// A path already in the publish list gets a toast and no selection change.
					if (publishPiclist != null && publishPiclist.size() > 0) {
						for (CompressImageBean bean : publishPiclist) {
							if (bean.getLocalPath().equals(path)) {
								BaseToastV.getInstance(context).showToastShort(
										"已在发布列表中");
								return;
							}
						}
					}
					// An image counts as loaded unless the view carries an explicit false under
					// imageload_success.
					boolean loaded = true;
					// 检查是否可以下载ok
					if (v.getTag(R.id.imageload_success) != null) {
						loaded = (Boolean) v.getTag(R.id.imageload_success);
					}
					if (loaded) {
						// The cap is the published plus selected count: MAX_PIC normally, or 50
						// for image collections. E.g. with 45 published and 5 selected, 50 >= 50,
						// so only deselecting works.
						int max_num = PublishBaseActivity.MAX_PIC;
						if (newsPartType == Constants.TYPE_IMAGE_COLLECTIONS) {
							max_num = 50;
						}
						if (publishPiclist.size() + mSelectList.size() >= max_num) {
							if (mSelectList.contains(String.valueOf(position))) {
								mSelectList.remove(String.valueOf(position));
							} else {
								BaseToastV.getInstance(context)
										.showToastShort(
												context.getString((newsPartType == Constants.TYPE_IMAGE_COLLECTIONS ? R.string.str_max_num_fifty
														: R.string.str_max_num)));
							}
						} else if (mSelectList.size() < maxSelect) {
							if (mSelectList.contains(String.valueOf(position))) {
								mSelectList.remove(String.valueOf(position));
							} else {
								// The pulse plays only when a pick is added.
								addAnimation(holder.mCheckBox);
								mSelectList.add(String.valueOf(position));
							}
						} else {
							if (mSelectList.contains(String.valueOf(position))) {
								mSelectList.remove(String.valueOf(position));
							} else {
								BaseToastV.getInstance(context).showToastShort(
										context.getString(R.string.str_max_num_nine));
							}
						}
						// The icon and the host title are refreshed after every accepted tap, even
						// when nothing changed.
						holder.mCheckBox.setImageResource(mSelectList
								.contains(String.valueOf(position)) ? R.drawable.image_checkbox_selected
								: R.drawable.image_checkbox_normal);
						((SelectPicShowImageActivity) context)
								.setActionBarTitle();
					}
				}

			});

			viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean loaded = true;
					//检查是否可以下载ok
					if (v.getTag(R.id.imageload_success) != null) {
						loaded = (Boolean) v.getTag(R.id.imageload_success);
					}
					if (loaded) {
						((SelectPicShowImageActivity) context)
								.startImageShow(position);
					}
				}
			});
		}
		// Non-notice types hide the checkbox, and the checkbox and image click listeners above are
		// not wired for them.
		if (type != PublishImageCollectionsActivity.SELECT_PIC_TYPE_NOTICE) {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		} else {
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			viewHolder.mCheckBox.setImageResource(mSelectList
					.contains(String.valueOf(position)) ? R.drawable.image_checkbox_selected
					: R.drawable.image_checkbox_normal);

		}
		// Loads the path at 100 by 100 with the placeholder shown until it is ready.
		ImageLoader.getInstance(context).load1(viewHolder.mImageView, path,
				R.drawable.friends_sends_pictures_no, 100, 100);
		return convertView;
	}


	/**
	 * Scales the view on both axes from 0.5 up to 1.3 and settles at 1.0 over 150 ms, as a pulse
	 * when a picture is picked.
	 */
	private void addAnimation(View view) {
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
				ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	public static class ViewHolder {
		public SelectImageView mImageView;
		public ImageView mCheckBox;
		public RelativeLayout rl_checkbox;
	}

	/**
	 * ImageView显示的类型
	 */
	private enum ImageLoaderType {
		Photo, Normal, Local
	}
}
