/*
 * Loads a user's basic profile from the CBC user service and returns it through the callback.
 * doTask checks the network, posts a small JSON map with the user id and an isCheck flag, and
 * parses the reply into the userInfo field. success and fail both deliver that field, so callers
 * must handle null when the request did not complete.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IGetUserBasicInfoCallback;
import com.jh.circle.entity.UserBasicInfoDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
public class GetUserBasicInfoNewTask extends BaseTask {

    private final String urlAddress = AddressConfig.getInstance().getAddress("CBCAddress") + "Jinher.AMP.CBC.SV.UserSV.svc/GetUserBasicInfoNew";
    private Context context;
    private String userId;
    private IGetUserBasicInfoCallback callback;
    private UserBasicInfoDTO userInfo;

    public GetUserBasicInfoNewTask(Context context, String userId, IGetUserBasicInfoCallback callback) {
        this.userId = userId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void doTask() throws JHException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // No request is attempted without a network.
            throw new JHException("net do not work!");
        }
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            // Allows a 30-second connect timeout and one retry.
            client.setConnectTimeout(30000);
            client.setRetryTimes(1);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("userId", userId);
            // The body is {"userId": userId, "isCheck": false}; key order in the JSON is not
            // fixed, since a HashMap is used.
            maps.put("isCheck", false);
            String colomns = client.request(urlAddress, GsonUtil.toJson(maps));
            userInfo = GsonUtil.parseMessage(colomns, UserBasicInfoDTO.class);
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
            // Clears the success flag when the shared web client is unavailable; userInfo then
            // stays null.
            setSuccessFlag(false);
        }

    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callback != null) {
            callback.getUserBasicInfo(userInfo);
        }
    }

    @Override
    public void success() {
        super.success();
        if (callback != null) {
            callback.getUserBasicInfo(userInfo);
        }
    }

}
