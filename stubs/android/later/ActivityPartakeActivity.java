/*
 * Stand-in for the first-commit screen src/main/java/com/jh/circle/activity/ActivityPartakeActivity.java, which belongs to a
 * later issue (joining an activity, on the publish screen) and stays excluded from the build until
 * then: only the member the activities list (ActivitysAdapter's join button) calls, opening the
 * screen as the first commit does. Delete this file when that screen joins the build (the compiler
 * then reports a duplicate class). It lies outside its package's folder on purpose: the pom's
 * excludes name the package path.
 */
package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityPartakeActivity extends Activity {

	public static void startActivity(Context context, String activityId, String activityName) {
		Intent intent = new Intent(context, ActivityPartakeActivity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		context.startActivity(intent);
	}
}
