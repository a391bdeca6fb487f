/*
 * Stand-in for the video record component's entry (absent from the registry, so the publish
 * adapters find no implementation): called members only.
 */
package com.jinher.videorecordinterface.interfaces;

import android.content.Context;

public interface IStartVideoRecordActivity {
	void startVideoPlayActivity(Context context, String path);
}
