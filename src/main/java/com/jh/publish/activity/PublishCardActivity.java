/*
 * Business-card publish screen on the shared form: the body field and the audio row are hidden,
 * and besides a title at least one picture is required.
 */
package com.jh.publish.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 发布名片版块的内容：标题与名片图片（至少一张）
 */
public class PublishCardActivity extends PublishBaseActivity {

	public static void startPublishCardActivity(Context context, String appId,
			String lvOnePartId, String lvTwoPartId, int newsPartType) {
		startPublish(context, PublishCardActivity.class, appId, lvOnePartId, lvTwoPartId, newsPartType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPublishView("发布名片");
		// Only the title and the pictures stay visible.
		content.setVisibility(View.GONE);
		((View) audio.getParent()).setVisibility(View.GONE);
	}

	@Override
	protected String checkInput() {
		String error = super.checkInput();
		// Checked only after the title passes; the count is that of imageList.
		if (error == null && imageList.isEmpty()) {
			error = "请上传名片图片";
		}
		return error;
	}
}
