/*
 * Opens the publishing screen that matches a section type. Callers take the shared instance from
 * getInstance and call startPublishActivity. The list-left, list-right and media types share the
 * list screen. Image-collection, card and forum types each get their own screen, and any other
 * type opens nothing.
 */
package com.jh.publish.interfaces;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.utils.Constants;
import com.jinher.publishinterface.interfaces.IStartPublishActivity;

/**
 * 
 * 按版块类型打开发布界面
 */
public class StartPublishActivity implements IStartPublishActivity {
	public static StartPublishActivity instance;
	public StartPublishActivity(){}
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards. The
	 * public constructor still allows separate instances to be made.
	 */
	public static StartPublishActivity getInstance() {
		if(instance==null){
			instance=new StartPublishActivity();
		}
		return instance;
	}
	
	@Override
	public void startPublishActivity(Context context, String appId,
			String lvOnePartId, String lvTwoPartId, int newsPartType) {
		switch (newsPartType) {
		case Constants.TYPE_LIST_LEFT://列表版块
		case Constants.TYPE_LIST_RIGHT:
		case Constants.TYPE_MEDIA:
			PublishListActivity.startPublishListActivity(context,appId,lvOnePartId,lvTwoPartId,newsPartType);
			break;
		case Constants.TYPE_IMAGE_COLLECTIONS:
			// Unlike the list branch, this branch and the next two ignore the appId argument and
			// pass the app id held by AppSystem.
			PublishImageCollectionsActivity.startPublishImageCollectionsActivity(context, AppSystem.getInstance().getAppId(),lvOnePartId,lvTwoPartId,newsPartType);
			break;
		case Constants.TYPE_IMAGE_CARD:
			PublishCardActivity.startPublishCardActivity(context, AppSystem.getInstance().getAppId(),lvOnePartId,lvTwoPartId,newsPartType);
			break;
		case Constants.TYPE_FORUM:
			PublishForumActivity.startPublishForumActivity(context, AppSystem.getInstance().getAppId(),lvOnePartId,lvTwoPartId,newsPartType);
			break;

		// Any type value not matched above ends here, so no screen is opened.
		default:
			break;
		}
	}


}
