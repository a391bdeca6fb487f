/*
 * Shows one avatar image per praise entry in a grid. The list handed to setmPraiseList supplies
 * both the item count and each cell's photo URL. getView reuses a recycled cell or inflates the
 * grid item layout, then loads that entry's URL into the cell's SimpleDraweeView.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jinher.commonlib.R;

import java.util.List;

public class ShareSupportAdatper extends BaseAdapter{
    private List<NoticePraiseDTO> mPraiseList;
    private Context mContext;
    /**
     * The list is kept by reference and no change is signalled here, so callers must call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setmPraiseList(List<NoticePraiseDTO> data){
        mPraiseList=data;
    }
    public ShareSupportAdatper(Context con){
        mContext=con;
    }
    @Override
    public int getCount() {
        // A null list reports zero items, so the adapter can be attached before any data is set.
        return mPraiseList ==null? 0: mPraiseList.size();
    }
    @Override
    public Object getItem(int position) {
        return mPraiseList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.circle_item_grid_support, null);
        }
        SimpleDraweeView headerview=(SimpleDraweeView) convertView.findViewById(R.id.header_view);
        Uri uri=Uri.parse(mPraiseList.get(position).getUserPhotoUrl());
        headerview.setImageURI(uri);
        return convertView;
    }
}
