/*
 * Lazily created singleton through which the host app hands settings to the circle component. The
 * theme provider, chat launcher and settings Intent are stored in static fields of
 * CircleConstants, and the user's id, name and header go to CircleUserInfoManager as three
 * separate saves. List refresh state is cleared through ListRefreshManager, and Fresco is
 * initialized with the given context. CircleComponentApp calls initializeFresco at app start; the
 * other methods only store or reset values and return.
 */
package com.jh.circle.interfaces;

import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circlecomponentinterface.callback.IGetTheme;
import com.jh.circlecomponentinterface.callback.IGotoChat;
import com.jh.circlecomponentinterface.interfaces.ICircleAppInit;

public class CircleAppInit implements ICircleAppInit {
    public static CircleAppInit getInstance() {
        if (instance == null) {
            instance = new CircleAppInit();
        }
        return instance;
    }

    private static CircleAppInit instance;

    @Override
    public void clearListFreshStatus(Context context) {
        ListRefreshManager.getInstance().clearRefreshStatus();
    }

    @Override
    public void setThemeSet(IGetTheme themeSet) {
        CircleConstants.themeSet = themeSet;
    }

    @Override
    public void setGotoChat(IGotoChat gotoChat) {
        CircleConstants.gotoChat = gotoChat;
    }

    @Override
    public void setSettingActivity(Intent setttingActivity) {
        CircleConstants.settingActivity = setttingActivity;
    }

    @Override
    public void setUserInfo(String id, String name, String header) {
        CircleUserInfoManager.getInstance().saveUserId(id);
        CircleUserInfoManager.getInstance().saveUserName(name);
        CircleUserInfoManager.getInstance().saveUserHeader(header);
    }

    @Override
    public void initializeFresco(Context context) {
        Fresco.initialize(context);
    }
}
