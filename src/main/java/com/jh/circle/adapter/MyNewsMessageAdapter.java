/*
 * Binds notice messages to rows that show the sender's avatar and name, the message text with
 * emoji rendered, and a formatted time. A message with empty content is shown as a praise icon
 * instead of text. Views are found once per inflated row and reused through a ViewHolder kept in
 * the tag.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.NoticeMessage;
import com.jh.circle.view.HeaderView;
import com.jh.common.app.application.AppSystem;
import com.jinher.commonlib.R;

import java.util.List;

public class MyNewsMessageAdapter extends BaseAdapter {
	private Context context;
	private List<NoticeMessage> list;

	public MyNewsMessageAdapter(Context context, List<NoticeMessage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, which keeps getItem and getView, which index the list
		// directly, from being called on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public NoticeMessage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NoticeMessage item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.circle_item_list_notice_message, null);
			holder = new ViewHolder();
			holder.headview = (HeaderView) convertView
					.findViewById(R.id.header_view);
			holder.mTvWriter = (TextView) convertView
					.findViewById(R.id.tv_writer);
			holder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			holder.mTvTime = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.mIvPraise = (ImageView) convertView
					.findViewById(R.id.tv_message_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String photo = item.getUserPhoto();
		String userName = item.getUsername();
		// The header view gets both the photo URL and the user name, so it has the name available
		// alongside the photo.
		holder.headview.setImageResource(photo, userName);
		holder.mTvWriter.setText(userName);

		String content = item.getContent();
		// Null or empty content shows the praise icon and hides the text. Otherwise the reverse is
		// shown. Both views are set every time because a recycled row may hold the other state.
		if (TextUtils.isEmpty(content)) {
			holder.mIvPraise.setVisibility(View.VISIBLE);
			holder.mTvContent.setVisibility(View.GONE);
		} else {
			holder.mIvPraise.setVisibility(View.GONE);
			holder.mTvContent.setVisibility(View.VISIBLE);
		}
		// The emoji conversion runs even for empty content, and the result lands in the hidden
		// text view.
		SpannableString ss = EmojiUtil.getInstace(context).getEmoji(context,
				content);
		holder.mTvContent.setText(ss);
		// The time is formatted with the application context from AppSystem rather than the
		// adapter's own context.
		holder.mTvTime.setText(TimeUtils.formatDateTime(item.getTime(),
				AppSystem.getInstance().getContext()));
		return convertView;
	}

	class ViewHolder {
		HeaderView headview; // 头像的自定义view
		TextView mTvWriter; // 作者的信息
		ImageView mIvPraise;
		TextView mTvContent;
		TextView mTvTime;
	}
}
