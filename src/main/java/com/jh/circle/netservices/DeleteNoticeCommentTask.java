/*
 * Deletes a note comment through the IUS service and reports the result to
 * IDeleteNoticeCommentCallback. doTask checks connectivity, posts the request DTO as JSON, parses
 * the reply into a CircleReturnInfoDTO and sets status. fail and success both pass status and the
 * parsed reply to the same callback method after calling the superclass. The callback therefore
 * has to tell the two outcomes apart by status or by a null reply.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IDeleteNoticeCommentCallback;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.DeleteCommentReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

/**
 * 删除笔记评论服务
 * 
 */
public class DeleteNoticeCommentTask extends BaseTask {
	private String noticeCommentId;
	private final String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelComment";
	/**
	 * Stays -1 unless the request and the parse finish without throwing, and then becomes 1. So a
	 * call that failed before that point reaches the callback with -1.
	 */
	private int status = -1;
	private IDeleteNoticeCommentCallback callback;
	private Context context;
	private DeleteCommentReqDTO req;
	private CircleReturnInfoDTO dto;

	public DeleteNoticeCommentTask(Context context, DeleteCommentReqDTO req,
			IDeleteNoticeCommentCallback callback) {
		this.callback = callback;
		this.context = context;
		this.req = req;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("net do not work!");
		}
		this.noticeCommentId = req.getCometId();
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// Connect timeout of 30 * 1000 ms, that is 30 seconds, with one retry.
			client.setConnectTimeout(30 * 1000);
			client.setRetryTimes(1);

			String colomns = client.request(urlAddress, GsonUtil.format(req));

			dto = GsonUtil.parseMessage(colomns, CircleReturnInfoDTO.class);
			status = 1;
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.notifyDeleteNoticeComment(status, dto);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.notifyDeleteNoticeComment(status, dto);
		}
	}
}
