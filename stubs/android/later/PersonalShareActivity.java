/*
 * Stand-in for the first-commit screen src/main/java/com/jh/circle/activity/PersonalShareActivity.java, which belongs to a
 * later issue and stays excluded from the build until then: only the members the recommended list
 * (CirclesMessageAdapter / CirclesMessageFragment) calls. Delete this file when that screen joins
 * the build (the compiler then reports a duplicate class). It lies outside its package's folder
 * on purpose: the pom's excludes name the package path, so a file there would be excluded too.
 */
package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PersonalShareActivity extends Activity {

	public static void startPersonalShare(Context mContext, String userid,
			String username, String headerIco, String signature, String appId) {
		Intent intent = new Intent(mContext, PersonalShareActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("username", username);
		intent.putExtra("headerIco", headerIco);
		intent.putExtra("signature", signature);
		intent.putExtra("appId", appId);
		mContext.startActivity(intent);
	}
}
