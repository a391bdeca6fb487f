/*
 * Posts a comment to the IUS AddComment service and reports a status code and the parsed reply to
 * the callback. doTask checks the network, sends the comment request as JSON and parses the
 * answer. success and fail both pass status and dto, so the callback must read status rather than
 * rely on which path called it.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ISubmitNoticeCommentCallback;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.CommentReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

public class SubmitNoticeCommentTask extends BaseTask {

    private final String urlAddress = AddressConfig.getInstance().getAddress("IUSAddress") + "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddComment";
    private Context context;
    private CommentReqDTO req;
    private ISubmitNoticeCommentCallback callback;
    /**
     * Stays -1 until a reply has been requested and parsed, then becomes 1; the callback sees -1
     * when the client was unavailable or the request failed before that point.
     */
    private int status = -1;
    private CircleReturnInfoDTO dto;

    public SubmitNoticeCommentTask(Context context, CommentReqDTO req,
            ISubmitNoticeCommentCallback callback) {
        this.context = context;
        this.req = req;
        this.callback = callback;
    }

    @Override
    public void doTask() throws JHException {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new JHException("net do not work!");
        }
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            client.setConnectTimeout(30000);
            client.setRetryTimes(1);
            // The request DTO, formatted as JSON, is the body.
            String colomns = client.request(urlAddress, GsonUtil.format(req));
            dto = GsonUtil.parseMessage(colomns, CircleReturnInfoDTO.class);
            status = 1;
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
            // Clears the success flag when the shared web client cannot be obtained; status stays
            // -1.
            setSuccessFlag(false);
        }
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callback != null) {
            callback.submitNoticeComment(status, dto);
        }
    }

    @Override
    public void success() {
        super.success();
        if (callback != null) {
            callback.submitNoticeComment(status, dto);
        }
    }

}
