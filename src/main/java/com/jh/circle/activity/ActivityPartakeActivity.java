/*
 * Posting screen for taking part in one activity, built on CirclePublishActivity. It reads the
 * activity id and name from the intent and hides the topic picker. It puts "#name#" in front of
 * the typed text. When the parent reports a successful post, it uploads a join record, marks the
 * join in the local cache, and reopens the activity's detail screen.
 */
package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.callback.IActivityPartakeCallBack;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.entity.ActivityPartakeReqDTO;
import com.jh.circle.localcache.ActivitysDAO;
import com.jh.circle.netservices.ActivityPartakeTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;

import java.util.Date;

/**
 * 发布话题，分享心得
 */
public class ActivityPartakeActivity extends CirclePublishActivity {

	private String activityId;
	private String activityName;
	private ConcurrenceExcutor excutor;
	private ActivitysDAO activitysDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		activityName = intent.getStringExtra("activityName");
		
		activitysDAO = new ActivitysDAO(this);
		
		// The topic view is hidden because the topic is fixed to this activity's name.
		mTvGambit.setVisibility(View.GONE);
		// finish is requested for a missing id, but onCreate still sets the title and creates the
		// executor.
		if(TextUtils.isEmpty(activityId)){
			this.finish();
		}
		if(!TextUtils.isEmpty(activityName)){
			mActionBar.setTitle(activityName);
		}
		
		// One executor per screen, built with a count of 1, runs the join upload task.
		excutor = new ConcurrenceExcutor(1);
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void noticePublishSuccess() {
		// The upload is queued first; then the local cache is marked as joined so the detail
		// screen opened next reads the new state; then this screen closes.
		SaveHubActivityJoiner();
		activitysDAO.joinActivity(activityId, ContextDTO.getCurrentUserId());
		ActivityDetailActvity.startActivity(this, activityId, activityName);
		finish();
	}

	@Override
	public String getActivityId() {
		return activityId;
	}

	@Override
	public String getActivityName() {
		return activityName;
	}

	@Override
	protected String getContent() {

		/** 这里逻辑加快活动的特殊处理 */
		String content = mEtContent.getText().toString().trim();

		// For activity name "Run", empty input gives "#Run#", and "hello" gives "#Run#hello"; the
		// input is trimmed first, so text of only spaces counts as empty.
		if(TextUtils.isEmpty(content)){
			content = "#"+activityName+"#";
		}else{
			content = "#"+activityName+"#"+content;
		}

		return content;
	}
	
	public static void startActivity(Context context, String activityId, String activityName){
		Intent intent = new Intent(context, ActivityPartakeActivity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the join request from the app id, the circle nickname, the login account and the last
	 * user id, stamped with the current time.
	 */
	private void SaveHubActivityJoiner() {
		/** 参加活动并上传关联人员的任务 */
		ActivityPartakeReqDTO reqDTO = new ActivityPartakeReqDTO();
		reqDTO.setActId(activityId);
		reqDTO.setAppId(AppSystem.getInstance().getAppId());
		reqDTO.setNickName(CircleUserInfoManager.getInstance().getCurUserName());
		reqDTO.setSubTime(new Date());
		reqDTO.setUserAccount(ILoginService.getIntance().getCurrentAccount());
		reqDTO.setUserId(ILoginService.getIntance().getLastUserId());
		
		// Both callbacks are empty, so the upload's result never changes this screen or the local
		// cache.
		ActivityPartakeTask task = new ActivityPartakeTask(reqDTO, new IActivityPartakeCallBack() {
			
			@Override
			public void onSuccess(ActivityPartakeReqDTO actReqDTO) {
			}
			
			@Override
			public void onFail(String error) {
			}
		});
		
		excutor.addTask(task);
	}

}
