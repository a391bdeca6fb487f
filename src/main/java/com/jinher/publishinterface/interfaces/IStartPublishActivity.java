/*
 * Lets other modules open a publish screen from a context, given an app id, two part ids and a
 * numeric part type.
 */
package com.jinher.publishinterface.interfaces;

import android.content.Context;

/**
 * 发布组件对外的入口：按版块类型打开发布界面
 */
public interface IStartPublishActivity {
	void startPublishActivity(Context context, String appId, String lvOnePartId,
			String lvTwoPartId, int newsPartType);
}
