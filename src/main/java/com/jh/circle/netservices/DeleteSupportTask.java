/*
 * Calls the IUS DelSupport service with the given request and passes the parsed
 * CircleReturnInfoDTO to IDeleteSupportCallback. doTask refuses to run without connectivity, then
 * posts the request as JSON with a 30 second connect timeout and one retry. fail and success both
 * call deleteSupport with the same field after the superclass method. A null argument means that
 * no reply was parsed.
 */
package com.jh.circle.netservices;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.IDeleteSupportCallback;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.DeleteSupportReqDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetworkUtils;
import com.jh.util.GsonUtil;

public class DeleteSupportTask extends BaseTask {
	private final String urlAddress = AddressConfig.getInstance().getAddress(
			"IUSAddress")
			+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelSupport";
	private Context context;
	private DeleteSupportReqDTO req;
	private IDeleteSupportCallback callback;
	private CircleReturnInfoDTO dto;

	public DeleteSupportTask(Context context, DeleteSupportReqDTO req,
			IDeleteSupportCallback callback) {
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
			client.setConnectTimeout(30 * 1000);
			client.setRetryTimes(1);

			String colomns = client.request(urlAddress, GsonUtil.format(req));

			// dto stays null if the client was not initiated or the request threw before this
			// assignment.
			dto = GsonUtil.parseMessage(colomns, CircleReturnInfoDTO.class);

		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			setSuccessFlag(false);
		}

	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);

		if (callback != null) {
			callback.deleteSupport(dto);
		}
	}

	@Override
	public void success() {
		super.success();

		if (callback != null) {
			callback.deleteSupport(dto);
		}
	}
}
