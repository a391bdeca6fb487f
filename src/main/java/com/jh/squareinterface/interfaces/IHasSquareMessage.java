/*
 * Declares a contract for checking whether square messages exist and for opening a share screen;
 * the string constant holds the interface's own name.
 */
package com.jh.squareinterface.interfaces;

import android.content.Context;

/**
 * 描述: 是否拥有广场消息的接口和启动广场私信的接口
 */

public interface IHasSquareMessage {
    String IHasSquareMessage = "IHasSquareMessage";

    /**
     * 检查有无广场消息
     */
    boolean hasSquareMessage(Context context);

    /**
     * 打开转发界面
     * @param context
     */
    void startPersonalShare(Context context, String platType, String appId, String iUSObjId, String iusObjTypeId, String title);
}
