package com.jh.circle.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jh.circle.entity.Emoji;
import com.jh.util.DensityUtil;

import java.util.List;

/**
 * 表情面板一页：每格一个表情图，空格不显示
 */
public class EmojiAdapter extends BaseAdapter {
	private Context context;
	private List<Emoji> emojis;

	public EmojiAdapter(Context context, List<Emoji> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			int size = DensityUtil.dip2px(context, 30);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		Emoji emoji = emojis.get(position);
		if (emoji.getId() != null) {
			view.setImageResource(emoji.getId());
		} else {
			view.setImageDrawable(null);
		}
		return view;
	}

	/**
	 * 行内控件缓存：按 id 取子控件，查到后存在行的 tag 里
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
