/*
 * Shows one activity's details and lets the user join it. The activity id and name come from the
 * launching intent; onCreate binds the views and wires the back, share and join buttons. It then
 * loads the activity record from the local ActivitysDAO cache for the current user, fills the
 * header, and builds a two-tab pager of newest and hottest fragments. startActivity is the entry
 * point, used by the join screen to return here after a post.
 */
package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.common.ThemeUtil;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.fragment.ActivityDetailHotestFragment;
import com.jh.circle.fragment.ActivityDetailLastestFragment;
import com.jh.circle.localcache.ActivitysDAO;
import com.jh.circle.view.PagerSlideView.PagerSlideData;
import com.jh.circle.view.PagerSlideView.PagerSlideView;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jinher.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 活动详情
 */
public class ActivityDetailActvity extends CircleBaseFragmentActivity{
	private TextView activityNameView;//活动名称
	private TextView activityCount;
	private TextView activityContent;
	private TextView activityEndDate;
	private ImageView activityIcon;
	private Button backButton;
	private ImageView shareButton;
	private FrameLayout DetailFramgent;
	private String activityId;
	private LinearLayout joinLayout;
	private String activityName;
	private PagerSlideView pagerSlideView;
	private ActivitysDAO activitysDAO;
	private ActivityDTO activityDTO;
	
	protected TextView titleTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activitysDAO = new ActivitysDAO(this);
		setContentView(R.layout.circle_activity_detail);
		backButton = (Button) findViewById(R.id.activitydetail_btnBack);
		shareButton = (ImageView) findViewById(R.id.activitydetail_share);
		titleTextView = (TextView) findViewById(R.id.activitydetail_title);
		activityIcon = (ImageView) findViewById(R.id.activitydetail_icon);
		activityNameView = (TextView) findViewById(R.id.activitydetail_topicname);
		activityContent = (TextView) findViewById(R.id.activitydetail_content);
		activityCount = (TextView) findViewById(R.id.activitydetail_conunt);
		joinLayout = (LinearLayout) findViewById(R.id.activitydetail_join);
		activityEndDate = (TextView) findViewById(R.id.activitydetail_date);
		pagerSlideView = (PagerSlideView) findViewById(R.id.activitydetail_slideview);
		
		// Configures the slide view's tab strip colours from the divider colour and the theme's
		// "tab_button_nor" colour resolved through ThemeUtil.
		pagerSlideView.setTabsValue(false,getResources().getColor(R.color.slideview_dividecolor),0, 
				getResources().getColor(ThemeUtil.getInstance().getColorResId(this, "tab_button_nor")), 0,0,0);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets the shared list refresh state before leaving, so later list screens do
				// not act on a refresh flag set while this screen was open.
				ListRefreshManager.getInstance().clearRefreshStatus();
				ActivityDetailActvity.this.finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		joinLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Joining is allowed only when the status is not 0 and TimeUtils.compareData of
				// the end time against now is above 0; anything else shows the "already ended"
				// toast.
				if (activityDTO.getActStatus()!=0 && TimeUtils.compareData(activityDTO.getEndTime(), new Date()) > 0) {
					ActivityPartakeActivity.startActivity(ActivityDetailActvity.this, activityId, activityName);
				}else {
					Toast.makeText(ActivityDetailActvity.this, "该活动已经结束", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// initData runs before initSlideView; when no record is found initData calls finish, but
		// onCreate still goes on to build the pager.
		initData();
		initSlideView();
	}
	
	private void initData() {
		activityId = getIntent().getStringExtra("activityId");
		activityName = getIntent().getStringExtra("activityName");
		
		if(!TextUtils.isEmpty(activityId)){
			// The lookup is keyed by both the activity id and the current user id, so each user
			// sees their own cached copy.
			activityDTO = activitysDAO.getActivity(activityId, ContextDTO.getCurrentUserId());
		}
		
		// A missing or empty id leaves activityDTO null, and the screen closes.
		if(activityDTO == null){
			this.finish();
		}else{

			titleTextView.setText(activityDTO.getActTheme());
			ImageLoader.load(this, activityIcon, activityDTO.getActIconPath(),
					R.drawable.activity_default_icon, -1, -1);
			// The theme is wrapped in '#' marks, the same topic form that the join screen puts in
			// front of posted content.
			activityNameView.setText("#" + activityDTO.getActTheme() + "#");
			activityContent.setText(activityDTO.getDescription());
			
			// The year is left out when the end time falls in the current year: an end time of 5
			// March 14:30 this year shows as "03月05日 14:30", and the same time next year shows
			// with the year in front.
			SimpleDateFormat format = null;
			if(activityDTO.getEndTime() != null){
				Date current = new Date();
				// Date.getYear returns years since 1900 for both dates, so comparing them still
				// tests for the same calendar year.
				if(activityDTO.getEndTime().getYear() == current.getYear()){
					format = new SimpleDateFormat("MM月dd日 HH:mm");
				}else{
					format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				}
			}else{
				format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			}
			
			// With no end time the date view keeps its layout text, so the default format picked
			// above is never used.
			if(activityDTO.getEndTime() != null){
				activityEndDate.setText(format.format(activityDTO.getEndTime()));
			}
		}
	}
	
	private void initSlideView(){
		ArrayList<PagerSlideData> pagerList = new ArrayList<PagerSlideData>();
		PagerSlideData newestData = new PagerSlideData();
		newestData.setPagerTitle(getString(R.string.slide_newest));
		// Both fragments are created through Fragment.instantiate with no arguments bundle, so any
		// activity id they need must come from the host screen.
		ActivityDetailLastestFragment lastestFragment = (ActivityDetailLastestFragment) Fragment.instantiate(
				ActivityDetailActvity.this, ActivityDetailLastestFragment.class.getName());
		newestData.setPager(lastestFragment);
		pagerList.add(newestData);
		
		PagerSlideData hotestData = new PagerSlideData();
		hotestData.setPagerTitle(getString(R.string.slide_hottest));
		ActivityDetailHotestFragment hotestFragent = (ActivityDetailHotestFragment) Fragment.instantiate(
				ActivityDetailActvity.this, ActivityDetailHotestFragment.class.getName());
		hotestData.setPager(hotestFragent);
		pagerList.add(hotestData);
		
		pagerSlideView.setData(pagerList, getSupportFragmentManager());
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if this screen is already in the task, the screens above
	 * it are closed instead of a new copy being stacked on top.
	 */
	public static void startActivity(Context context, String activityId, String activityName){
		Intent intent = new Intent(context, ActivityDetailActvity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
}
