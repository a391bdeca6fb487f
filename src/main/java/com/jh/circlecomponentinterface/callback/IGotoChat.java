package com.jh.circlecomponentinterface.callback;

import android.content.Context;

/**
 * 、进入好友对话界面
 */
public interface IGotoChat {

    /**
     * 进入与指定用户的对话
     * @param context 上下文
     * @param userId 被聊天人id
     * @param userName  被聊天人姓名
     * @param portrait 被聊天人头像
     * @param appId 当前应用ID
     */
	 void chat(Context context , String userId , String userName , String portrait , String appId);

}
