/*
 * Stand-in for the first-commit screen src/main/java/com/jh/circle/activity/TopicDetailsActivity.java, which belongs to a
 * later issue and stays excluded from the build until then: only the members the recommended list
 * (CirclesMessageAdapter / CirclesMessageFragment) calls. Delete this file when that screen joins
 * the build (the compiler then reports a duplicate class). It lies outside its package's folder
 * on purpose: the pom's excludes name the package path, so a file there would be excluded too.
 */
package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TopicDetailsActivity extends Activity {

	public static void startActivity(Context baseActivity, String keyword) {
		Intent intent = new Intent(baseActivity, TopicDetailsActivity.class);
		intent.putExtra("keyword", keyword);
		baseActivity.startActivity(intent);
	}
}
