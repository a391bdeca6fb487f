/*
 * Binds picture rows that each carry an editable caption, reusing the base class delete, view and
 * retry handling. Each caption EditText is tagged with its row position. The text watcher writes
 * edits into list at that tagged position, and the touch listener records the touched row in
 * focusIndex so getView can restore focus after a refresh. The host is cast to
 * PublishImageCollectionsActivity to check its title field.
 */
package com.jh.publish.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.domain.CompressImageBean;
import com.jh.publish.view.PublishPicView;
import com.jinher.commonlib.R;

import java.util.ArrayList;

public class PublishImageCollectionsAdapter extends PublishBaseAdapter {
	private Activity context;
	protected LayoutInflater mInflater;
	/**
	 * Shared holder field, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Row whose caption was last touched (on ACTION_UP); -1 means none yet.
	 */
	private int focusIndex = -1;

	public PublishImageCollectionsAdapter(Activity context,
			ArrayList<CompressImageBean> list,
			ArrayList<CompressImageBean> imageList,
			ArrayList<CompressImageBean> uploadList) {
		super(context, list, imageList, uploadList);
		this.context = context;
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
			convertView = mInflater.inflate(
					R.layout.item_image_list_publishpic, null);
			viewHolder = new ViewHolder();
			viewHolder.publish_pic_view = (PublishPicView) convertView
					.findViewById(R.id.publish_pic_view);
			viewHolder.image_detail = (EditText) convertView
					.findViewById(R.id.et_image_detail);

			// The position tag is renewed on every bind because recycled rows change position, and
			// the watcher reads it at edit time.
			viewHolder.image_detail.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.image_detail.setTag(position);
		}

		// The watcher takes its target row from the EditText tag when the text changes, not from
		// the position at bind time.
		viewHolder.image_detail.addTextChangedListener(new MyTextWatcher(
				viewHolder));
		viewHolder.publish_pic_view.setHiddenAndShow(bean.getUploadType(), bean
				.getUploadStatus() == PublishPicView.UploadStatus.failed, bean.getProgress(),
				bean.getUploadStatus());
		// setText fires the watcher, which writes the same detail back into the bean at the tagged
		// position.
		viewHolder.image_detail.setText(bean.getDetail());
		viewHolder.publish_pic_view.setTag(bean);
		viewHolder.publish_pic_view.setDeletePicListener(deletePicListener);
		viewHolder.publish_pic_view.setOnClickImageListener(onClickImageListener);
		viewHolder.image_detail.setOnTouchListener(onTouchListener);
		//获取焦点
		viewHolder.image_detail.clearFocus();
		if (!((PublishImageCollectionsActivity)context).getTitleEditText().isFocused()&&focusIndex != -1 && focusIndex == position) {
			viewHolder.image_detail.requestFocus();
			if (!TextUtils.isEmpty(bean.getDetail())) {
				viewHolder.image_detail.setSelection(bean.getDetail().length());
			}
		}
		
		viewHolder.publish_pic_view.setImage(bean, bean.getUploadType(),
				bean.getUploadStatus());
		return convertView;
	}

	private class MyTextWatcher implements TextWatcher {
		ViewHolder holder;

		public MyTextWatcher(ViewHolder vh) {
			holder = vh;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				int pos = (Integer) holder.image_detail.getTag();
				// Stores the caption on the item at the tagged row, so edits survive row
				// recycling.
				list.get(pos).setDetail(s.toString());
			}
		}
	}
	
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				focusIndex = (Integer) v.getTag();
			}
			if (v.isFocused()) {
				// While a caption has focus, the parent is told not to intercept so the EditText
				// gets the gesture; returning false lets normal editing go on.
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};

	public static class ViewHolder {
		public PublishPicView publish_pic_view;
		public EditText image_detail;

	}
}
