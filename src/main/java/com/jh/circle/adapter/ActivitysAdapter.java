/*
 * Binds a list of ActivityDTO entries to list rows, inflating each row once and reusing it through
 * a ViewHolder kept in the row's tag. getView puts each row in one of three states, chosen from
 * the entry's status, end time and join flag. An ended row shows a participant count. A joined row
 * shows the end time and an attended label. Any other row shows a join button, and its click opens
 * ActivityPartakeActivity for that entry. The collapse state of each description lives in one
 * SparseBooleanArray that the adapter hands to every row's ExpandableTextView.
 */
package com.jh.circle.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.circle.activity.ActivityPartakeActivity;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.view.ExpandableTextView;
import com.jinher.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivitysAdapter extends BaseAdapter {
	private Activity context;
	private List<ActivityDTO> dtoList;
	private SimpleDateFormat dateFormat;
	/**
	 * Passed with the row position to ExpandableTextView.setText on every bind; the adapter itself
	 * never reads or writes entries in it.
	 */
	private final SparseBooleanArray mCollapsedStatus;

	public ActivitysAdapter(Activity context,List<ActivityDTO> dtoList) {
		this.context = context;
		this.dtoList=dtoList;
		// Month, day and 24-hour time with no year, so entries ending in different years format
		// alike.
		dateFormat = new SimpleDateFormat("MM月dd日   HH:mm");
		mCollapsedStatus = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return  dtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return dtoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Instance field rather than a local: it only holds the row being bound by the current getView
	 * call and is overwritten on the next one.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag() ;
		}else{
			convertView = View.inflate(context,R.layout.activity_fragment_item, null);
			holder = ViewHolder.findActivitysItemView(convertView);
			convertView.setTag(holder);
		}
		ActivityDTO dto=dtoList.get(position);
//		手机活动图片
		Uri uri = Uri.parse(dto.getLogo());
		holder.iv_activitysphoto.setImageURI(uri);
//		手机活动名字
		holder.tv_activitysname.setText(dto.getActTheme());
		String time  = dateFormat.format(dto.getEndTime());
//		活动状态,有参加自己,没有参加自己,取消活动,活动结束
		if (dtoList.get(position).getActStatus()==0 || TimeUtils.compareData(dto.getEndTime(), new Date())==0) {
			holder.tv_activitystime.setText(context.getResources().getString(R.string.activity_ended));
			// Each branch sets the visibility of both the button and the count view, because a
			// recycled row may still carry another state's settings.
			holder.bn_attend.setVisibility(View.GONE);
			holder.tv_activityscount.setVisibility(View.VISIBLE);
			holder.tv_activityscount.setText(dto.getRCount()+"人参与");
		}else{
			if (dto.isIsJoin()) {
				holder.tv_activitystime.setText(time+context.getResources().getString(R.string.activity_endedstr));
				holder.bn_attend.setVisibility(View.GONE);
				holder.tv_activityscount.setVisibility(View.VISIBLE);
				holder.tv_activityscount.setText(context.getResources().getString(R.string.activity_attended));
			}else{
				holder.tv_activitystime.setText(time+context.getResources().getString(R.string.activity_endedstr));
				holder.bn_attend.setVisibility(View.VISIBLE);
				holder.tv_activityscount.setVisibility(View.GONE);
				// The position is stored on the button at every bind so the one shared
				// joinListener can tell which entry was clicked after rows are recycled.
				holder.bn_attend.setTag(position);
				holder.bn_attend.setOnClickListener(joinListener);
			}
		}
//		手机活动内容
		holder.openExpandableTextView
		.setText(dto.getDescription(),mCollapsedStatus, position);
		// Width-to-height ratio, so a 400-pixel-wide image view gets about 301 pixels of height
		// (400 / 1.33).
		holder.iv_pic.setAspectRatio(1.33f);
		Uri uriPic = Uri.parse(dtoList.get(position).getActIconPath());
		holder.iv_pic.setImageURI(uriPic);
		
		return convertView;
	}
	
	/**
	 * One listener serves every row; it relies on the position tag set during getView and looks
	 * the entry up in dtoList at click time.
	 */
	private View.OnClickListener joinListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int pos=(Integer) v.getTag();
			ActivityPartakeActivity.startActivity(context, dtoList.get(pos).getId(),dtoList.get(pos).getActTheme());
		}
	};
	/**
	 * @Description: 用findViewById方式 去的到item的布局
	 */
	private static class ViewHolder{
		 SimpleDraweeView iv_activitysphoto;// 手机活动图片
		 TextView tv_activitysname;// 手机活动名字
		 TextView tv_activitystime;// 手机活动时间
		 TextView tv_activityscount;//手机活动参加人数
		 Button bn_attend;//手机活动是否参加
		 SimpleDraweeView iv_pic;//手机活动主图
		 ExpandableTextView openExpandableTextView;
		 /**
		  * Runs only when a row is first inflated, so the seven findViewById lookups are not
		  * repeated on each bind.
		  */
		 private static ViewHolder findActivitysItemView(View view){
			 ViewHolder holder=new ViewHolder();
			 holder.iv_activitysphoto=(SimpleDraweeView) view.findViewById(R.id.iv_activitysphoto);
			 holder.tv_activitysname=(TextView) view.findViewById(R.id.tv_activitysname);
			 holder.tv_activitystime=(TextView) view.findViewById(R.id.tv_activitystime);
			 holder.tv_activityscount=(TextView) view.findViewById(R.id.tv_activityscount);
			 holder.bn_attend=(Button) view.findViewById(R.id.bn_attend);
			 holder.iv_pic=(SimpleDraweeView) view.findViewById(R.id.iv_pic);
			 holder.openExpandableTextView=(ExpandableTextView) view.findViewById(R.id.activity_expand_view);
			return holder;
		 }
		 
	 }

}
