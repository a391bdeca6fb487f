package com.jh.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 查看大图；本页面自身的功能属于后续任务，这里只有推荐列表用到的部分
 */
public class PublishImgShowActivity extends Activity {

	public static void startViewPicToChat(Activity context, Bundle bundle) {
		Intent intent = new Intent(context, PublishImgShowActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
