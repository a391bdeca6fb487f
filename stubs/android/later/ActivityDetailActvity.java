/*
 * Stand-in for the first-commit screen src/main/java/com/jh/circle/activity/ActivityDetailActvity.java, which belongs to a
 * later issue (the activity detail) and stays excluded from the build until then: only the member the
 * activities list (ActivitysFragment) calls, opening the screen as the first commit does. Delete this
 * file when that screen joins the build (the compiler then reports a duplicate class). It lies outside
 * its package's folder on purpose: the pom's excludes name the package path.
 */
package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityDetailActvity extends Activity {

	public static void startActivity(Context context, String activityId, String activityName) {
		Intent intent = new Intent(context, ActivityDetailActvity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("activityName", activityName);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
