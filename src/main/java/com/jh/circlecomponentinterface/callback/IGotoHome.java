package com.jh.circlecomponentinterface.callback;

import android.content.Context;

/**
 * 进入应用主页接口
 */
public interface IGotoHome {
    /**
     * String constant holding this interface's own name.
     */
    public static final String IGotoHome="IGotoHome";

    /**
     * 进入当前应用的主页
     * @param context  上下文
     * @param appId 应用端ID
     */
    void startHome(Context context, String appId, String appName, String appIcon, String userName, String startTime);
}
