/*
 * Looks up the current app's owner on the CBC org service as a task on the shared executor, then
 * reports the owner, a creator id and whether the current user is that creator. start queues the
 * task, and doTask fetches and parses the reply. success and fail then pass the outcome on to the
 * callback.
 */
package com.jh.common.org;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/**
 * 取当前应用的所有者（用户或机构）；服务端没有该应用的所有者时回调 fail
 */
public class GetOrgAndCreator extends BaseTask {
	private GetOrgAndCreatorCallBack callBack;
	/**
	 * Parsed reply, written by doTask and read by success.
	 */
	private AppIdOwnerIdTypeDTO appInfo;

	public GetOrgAndCreator(GetOrgAndCreatorCallBack callBack) {
		this.callBack = callBack;
	}

	public void start() {
		ConcurrenceExcutor.getInstance().addTask(this);
	}

	@Override
	public void doTask() throws JHException {
		try {
			String url = AddressConfig.getInstance().getAddress("CBCAddress")
					+ "Jinher.AMP.CBC.SV.OrgSV.svc/GetAppOwnerType";
			// The body {"appId":"<id>"} is built by hand from the current app id.
			String result = ContextDTO.getWebClient().request(url,
					"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}");
			appInfo = GsonUtil.parseMessage(result, AppIdOwnerIdTypeDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			// Setup and parse failures are both rethrown as JHException.
			throw new JHException(e);
		} catch (GsonUtil.JSONException e) {
			throw new JHException(e);
		}
		// A reply that parses but has no OwnerId marks the task unsuccessful, as does an unparsed
		// one.
		if (appInfo == null || appInfo.getOwnerId() == null) {
			setSuccessFlag(false);
		}
	}

	@Override
	public void success() {
		// Only OwnerType 0 (user) yields a creator; e.g. OwnerId "u1" with current user "u1" gives
		// isCreator true, while an org app gives "", which matches only an empty current user id.
		String creatorId = appInfo.getOwnerType() == 0 ? appInfo.getOwnerId() : "";
		callBack.success(appInfo, creatorId, creatorId.equals(ContextDTO.getCurrentUserId()));
	}

	@Override
	public void fail(String errorMessage) {
		// The error message is dropped; the callback learns only that the lookup failed.
		callBack.fail();
	}
}
