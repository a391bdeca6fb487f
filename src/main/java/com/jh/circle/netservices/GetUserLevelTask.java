/*
 * Fetches a user's level from the PIP growth-value service and passes the parsed result to the
 * callback on both success and failure. The request runs with a 30-second connect timeout and one
 * retry.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.GetUserLevelCallback;
import com.jh.circle.entity.UserLevelDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

public class GetUserLevelTask extends BaseTask {

    private final String urlAddress = AddressConfig.getInstance().getAddress("PIPAddress") + "Jinher.AMP.PIP.SV.UserGrowValueSV.svc/GetUserIULevelByUserID";
    private String userid;
    private GetUserLevelCallback callback;
    private UserLevelDTO userLevel;

    public GetUserLevelTask(String userid, GetUserLevelCallback callback) {
        this.userid = userid;
        this.callback = callback;
    }

    @Override
    public void doTask() throws JHException {
        // The body is built by string concatenation; for userid u1 it is {"userId":"u1"}.
        String req = "{\"userId\":\"" + userid + "\"}";
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            client.setConnectTimeout(30000);
            client.setRetryTimes(1);

            String colomns = client.request(urlAddress, req);
            // userLevel stays null if the client could not be obtained, and the callback then
            // receives null.
            userLevel = GsonUtil.parseMessage(colomns, UserLevelDTO.class);
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
            setSuccessFlag(false);
        }

    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callback != null) {
            callback.getUserLevelDTO(userLevel);
        }
    }

    @Override
    public void success() {
        super.success();
        if (callback != null) {
            callback.getUserLevelDTO(userLevel);
        }
    }

}
