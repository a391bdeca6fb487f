package com.jh.common.about.activity;

import android.app.Activity;

/**
 * 意见反馈界面；启动页只设置它的提示音和指示灯开关
 */
public class FeedBackActivityNew extends Activity {
	/**
	 * 反馈消息到达时是否响铃、亮灯
	 */
	public static boolean soundAndLED = true;
}
