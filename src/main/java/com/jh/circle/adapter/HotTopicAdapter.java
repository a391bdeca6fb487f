/*
 * Shows hot topics as list rows, each with the topic name and an image loaded from the topic's
 * photo URL. A row is inflated once and then reused through a Holder stored in its tag, so only
 * text and image are rebound on each call.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.circle.entity.HotTopicDTO;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends BaseAdapter {

    private Context context;
    private List<HotTopicDTO> list = new ArrayList<>();

    public HotTopicAdapter(Context context, List<HotTopicDTO> list) {
        this.context = context;
        // A null list is swapped for an empty one so getItem and getView never touch null. A
        // non-null list is kept by reference, not copied, so the caller's later changes show on
        // the next refresh.
        this.list = list == null ? new ArrayList<HotTopicDTO>() : list;
        // Fills the protected mInflater field declared further down, which getView uses to inflate
        // rows.
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The null parent means the item layout's own root layout parameters are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.circle_more_topic_item,
                    null);// 创建listItem对应的Layout对象
            holder = new Holder();
            holder.more_topic_tv = (TextView) convertView
                    .findViewById(R.id.more_topic_tv);
            holder.more_topic_iv = (SimpleDraweeView) convertView.findViewById(R.id.more_topic_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HotTopicDTO htDTO = list.get(position);
        String title = htDTO.getTopicName();
        String urlStr = htDTO.getPhotoUrl();
        holder.more_topic_tv.setText(title);

        // The photo URL must be non-null, because Uri.parse throws on null.
        Uri uri = Uri.parse(urlStr);
        holder.more_topic_iv.setImageURI(uri);

        return convertView;
    }

    protected LayoutInflater mInflater;

    public class Holder {
        public TextView more_topic_tv;
        public SimpleDraweeView more_topic_iv;
    }

}
