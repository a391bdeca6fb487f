package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息列表；消息本身属于后续任务，这里只有推荐页横幅用到的部分
 */
public class MyNewMessagesActivity extends Activity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MyNewMessagesActivity.class));
	}
}
