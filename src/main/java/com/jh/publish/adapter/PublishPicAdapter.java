/*
 * Binds each attachment to one PublishPicView in a grid. Delete, view and retry behaviour comes
 * from the base class listeners, which read the item from the tag set on that view here.
 */
package com.jh.publish.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 发布时候图片列表适配器
 */
public class PublishPicAdapter extends PublishBaseAdapter {
	protected LayoutInflater mInflater;
	private ViewHolder viewHolder;

	public PublishPicAdapter(Activity context,
			ArrayList<CompressImageBean> list,
			ArrayList<CompressImageBean> imageList,
			ArrayList<CompressImageBean> uploadList) {
		super(context, list, imageList, uploadList);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CompressImageBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CompressImageBean bean = list.get(position);
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_grid_publishpic, null);
			viewHolder = new ViewHolder();
			viewHolder.publish_pic_view = (PublishPicView) convertView
					.findViewById(R.id.publish_pic_view);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows reuse the holder kept in their tag, so findViewById runs only for new
			// rows.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The overlay is driven by type, a failed flag, progress and status, which are refreshed
		// on every bind.
		viewHolder.publish_pic_view.setHiddenAndShow(bean.getUploadType(), bean
				.getUploadStatus() == PublishPicView.UploadStatus.failed, bean.getProgress(),
				bean.getUploadStatus());
		// The tag must be set, since the shared listeners read it on tap to find the item.
		viewHolder.publish_pic_view.setTag(bean);
		viewHolder.publish_pic_view.setDeletePicListener(deletePicListener);
		viewHolder.publish_pic_view.setOnClickImageListener(onClickImageListener);
		viewHolder.publish_pic_view.setImage(bean, bean.getUploadType(),
				bean.getUploadStatus());
		return convertView;
	}

	public static class ViewHolder {
		public PublishPicView publish_pic_view;
	}
}
