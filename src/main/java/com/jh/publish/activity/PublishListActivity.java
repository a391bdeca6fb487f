/*
 * List-section publish screen on the shared form; the audio row shows only for the TYPE_MEDIA
 * section, where a recording is then required and the post goes out as audio.
 */
package com.jh.publish.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jh.publish.utils.Constants;

/**
 * 发布列表版块（左右列表）与语音版块的内容：标题、正文、图片；语音版块另带一段录音，以音频发布
 */
public class PublishListActivity extends PublishBaseActivity {

	public static void startPublishListActivity(Context context, String appId,
			String lvOnePartId, String lvTwoPartId, int newsPartType) {
		startPublish(context, PublishListActivity.class, appId, lvOnePartId, lvTwoPartId, newsPartType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The audio row is shown or hidden right after the shared form is built, by the section
		// type read in it.
		initPublishView("发布列表");
		((View) audio.getParent()).setVisibility(newsPartType == Constants.TYPE_MEDIA ? View.VISIBLE : View.GONE);
	}

	@Override
	protected String checkInput() {
		String error = super.checkInput();
		// The recording check applies only to TYPE_MEDIA and only after the title passes.
		if (error == null && newsPartType == Constants.TYPE_MEDIA && MVPAudioBean == null) {
			error = "请选择录音";
		}
		return error;
	}
}
