/*
 * Contract for setting up the circle component from the host app. It covers current user fields,
 * clearing list refresh state, Fresco start-up, a settings Intent, a theme source and a chat entry
 * point.
 */
package com.jh.circlecomponentinterface.interfaces;

import android.content.Context;
import android.content.Intent;

import com.jh.circlecomponentinterface.callback.IGetTheme;
import com.jh.circlecomponentinterface.callback.IGotoChat;

public interface ICircleAppInit {
	public static final String InterfaceName = "ICircleAppInit";
    void setUserInfo(String userId,String userName,String userIcon);
    void clearListFreshStatus(Context context);
    void initializeFresco(Context context);
    void setSettingActivity(Intent intent);
    void setThemeSet(IGetTheme theme);
    void setGotoChat(IGotoChat gotoChat);
}
