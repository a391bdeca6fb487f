/*
 * Forum-post screen on the shared form with the audio row hidden; the body is required after the
 * title, and pictures are optional.
 */
package com.jh.publish.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * 发布论坛版块的帖子：标题、正文（必填）与图片
 */
public class PublishForumActivity extends PublishBaseActivity {

	public static void startPublishForumActivity(Context context, String appId,
			String lvOnePartId, String lvTwoPartId, int newsPartType) {
		startPublish(context, PublishForumActivity.class, appId, lvOnePartId, lvTwoPartId, newsPartType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The audio row is hidden right after the shared form is built.
		initPublishView("发布帖子");
		((View) audio.getParent()).setVisibility(View.GONE);
	}

	@Override
	protected String checkInput() {
		String error = super.checkInput();
		// The body is trimmed first, so whitespace alone counts as empty.
		if (error == null && TextUtils.isEmpty(content.getText().toString().trim())) {
			error = "请输入内容";
		}
		return error;
	}
}
