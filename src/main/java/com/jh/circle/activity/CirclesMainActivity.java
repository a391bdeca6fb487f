/*
 * Circle home screen with two tabs, recommended posts and recent activities. It holds both
 * fragments so it can refresh them: the recommend tab reloads its cache after a successful publish
 * started from the submit button, and the activity tab reloads from the local cache whenever
 * ActivityJoinStatusManager reports a join change. It registers with that manager in onCreate and
 * unregisters in onDestroy.
 */
package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.jh.circle.common.ActivityJoinStatusManager;
import com.jh.circle.fragment.ActivitysFragment;
import com.jh.circle.fragment.RecommendsFragment;
import com.jh.circle.view.PagerSlideView.PagerSlideData;
import com.jh.circle.view.PagerSlideView.PagerSlideView;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 推荐搞圈，最近活动
 */
public class CirclesMainActivity extends CircleBaseFragmentActivity implements ActivityJoinStatusManager.IActivityJoinStatusUpdate{
	
	/**
	 * Request code that marks the publish screen's result in onActivityResult.
	 */
	public static int REQ_CODE_PUBLISH = 1000;
	private Button backButton;
	private Button submitButton;
	private PagerSlideView pagerSlideView;
	private RecommendsFragment recommendsFragment;
	private ActivitysFragment activityFragment;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlemainlayout);
		backButton = (Button) findViewById(R.id.circlemain_btnBack);
		submitButton = (Button) findViewById(R.id.circlemain_btnSubmit);
		pagerSlideView = (PagerSlideView) findViewById(R.id.circlemain_slideview);
		
		// Registration adds this screen as a listener for join changes; the matching unRegister in
		// onDestroy stops the manager from calling update on a destroyed screen.
		ActivityJoinStatusManager.getInstance().register(this);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CirclesMainActivity.this.finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started for a result so that a successful post can refresh the recommend tab.
				CirclePublishActivity.startActivityForResult(CirclesMainActivity.this, REQ_CODE_PUBLISH);
			}
		});
		initSlideView();
	}
	
	/**
	 * Tab order is recommend first, activity second; the fragment references are kept in fields
	 * for onActivityResult and update.
	 */
	private void initSlideView(){
		ArrayList<PagerSlideData> pagerList = new ArrayList<PagerSlideData>();
		PagerSlideData reommendPage = new PagerSlideData();
		reommendPage.setPagerTitle(getString(R.string.slide_recommend));
		recommendsFragment = (RecommendsFragment) Fragment.instantiate(
				CirclesMainActivity.this, RecommendsFragment.class.getName());
		reommendPage.setPager(recommendsFragment);
		pagerList.add(reommendPage);
		
		PagerSlideData activityPage = new PagerSlideData();
		activityPage.setPagerTitle(getString(R.string.slide_activity));
		activityFragment = (ActivitysFragment) Fragment.instantiate(
				CirclesMainActivity.this, ActivitysFragment.class.getName());
		activityPage.setPager(activityFragment);
		pagerList.add(activityPage);
		
		pagerSlideView.setData(pagerList, getSupportFragmentManager());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying REQ_CODE_PUBLISH refreshes the list; a cancelled publish or
		// another request code changes nothing.
		if (resultCode == RESULT_OK && requestCode == REQ_CODE_PUBLISH) {
			if (recommendsFragment != null) {
				recommendsFragment.updateDataCache();
			}
		}
	}
	
	public static void startActivity(Context context){
		Intent intent = new Intent(context, CirclesMainActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void update() {
		if(activityFragment != null){
			activityFragment.getDataFromLocalCache();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		ActivityJoinStatusManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
