/*
 * Shows a grid of local image paths for picking, each cell with a picture and a checkbox icon. The
 * selection lives in the caller's mSelectList as the string form of grid positions, capped at
 * maxSelect. A checkbox click toggles its position, animates on add, redraws the icon and asks
 * SelectPicShowImageActivity to refresh its title. An image click asks that activity to open its
 * viewer at the position. Both listeners cast the context to that activity, so the adapter must be
 * created with it.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.jh.app.util.BaseToastV;
import com.jh.circle.activity.SelectPicShowImageActivity;
import com.jh.publish.view.SelectImageView;
import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 选择图片显示item adapter
 */
public class SelectPicChildAdapter extends BaseAdapter {
	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	protected LayoutInflater mInflater;
	private int maxSelect;
	/**
	 * Kept by reference and changed in place, so the caller sees every selection change; entries
	 * are positions such as "3", not paths.
	 */
	private ArrayList<String> mSelectList;

	public SelectPicChildAdapter(Context context,
			ArrayList<String> list, int max,
			ArrayList<String> mSelectList) {
		this.list = list;
		this.context = context;
		maxSelect = max;
		this.mInflater = LayoutInflater.from(context);
		this.mSelectList = mSelectList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.circle_item_grid_selectpic_child, null);
			holder = new ViewHolder();
			holder.mImageView = (SelectImageView) convertView
					.findViewById(R.id.child_image);
			holder.mCheckBox = (ImageView) convertView
					.findViewById(R.id.child_checkbox);
			// Listeners are attached once per inflated cell; they read the position from tags
			// refreshed on every bind.
			holder.mCheckBox.setOnClickListener(checkBoxClick);
			holder.mImageView.setOnClickListener(imageClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused cell is reset to the placeholder at once, so the previous cell's picture is
			// replaced before the new load.
			holder.mImageView
					.setImageResource(R.drawable.circle_friends_sends_pictures_no);
		}
		// Both tag keys have a high byte of at least 2 (0x7F and 0x80), which View.setTag(int,
		// Object) requires of a key.
		holder.mCheckBox.setTag(Integer.MAX_VALUE, position);
		holder.mCheckBox.setTag(Integer.MIN_VALUE, holder.mCheckBox);
		holder.mImageView.setTag(Integer.MAX_VALUE, position);

		holder.mCheckBox.setVisibility(View.VISIBLE);
		// The icon is chosen by whether the position's string form is in the selection, so it
		// stays right after recycling.
		holder.mCheckBox
				.setImageResource(mSelectList.contains(String
						.valueOf(position)) ? R.drawable.circle_friends_sends_pictures_select_icon_selected
						: R.drawable.circle_friends_sends_pictures_select_icon_unselected);

		ImageLoader.getInstance(context).load1(path, holder.mImageView,
				R.drawable.circle_friends_sends_pictures_no, R.drawable.circle_image_damage);
		return convertView;
	}

	public static class ViewHolder {
		public SelectImageView mImageView;
		public ImageView mCheckBox;

	}

	private View.OnClickListener imageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag(Integer.MAX_VALUE);
			((SelectPicShowImageActivity) context).startImageShow(pos);
		}
	};

	private View.OnClickListener checkBoxClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag(Integer.MAX_VALUE);
			ImageView mCheckBox = (ImageView) v.getTag(Integer.MIN_VALUE);
			// Below the cap, a click toggles the position. At the cap, only removal is allowed.
			// With maxSelect 9 and nine selected, clicking a selected cell drops it to eight,
			// while an unselected one only shows a toast.
			if (mSelectList.size() < maxSelect) {
				if (mSelectList.contains(String.valueOf(pos))) {
					// A String argument resolves to remove(Object), so the entry is removed by
					// value, not treated as an index.
					mSelectList.remove(String.valueOf(pos));
				} else {
					addAnimation(mCheckBox);
					mSelectList.add(String.valueOf(pos));
				}
			} else {
				if (mSelectList.contains(String.valueOf(pos))) {
					mSelectList.remove(String.valueOf(pos));
				} else {
					BaseToastV.getInstance(context).showToastShort(context.getString(R.string.circle_str_max_num_nine));
				}
			}
			// Redrawn after every click, including the refused one, so the icon always matches the
			// list.
			mCheckBox.setImageResource(mSelectList.contains(String
					.valueOf(pos)) ? R.drawable.circle_friends_sends_pictures_select_icon_selected
					: R.drawable.circle_friends_sends_pictures_select_icon_unselected);
			((SelectPicShowImageActivity) context).setActionBarTitle();
		}
	};

	/**
	 * 图片动画
	 */
	private void addAnimation(View view) {
		// Keyframes for both axes: the icon grows from half size to 1.3 and settles back to 1.0.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f,
				1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		// Scaling X and Y together with the same values keeps the icon's proportions during the
		// pulse.
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX",
				vaules), ObjectAnimator.ofFloat(view, "scaleY",
				vaules));
		set.setDuration(150);
		set.start();
	}

}
