/*
 * Fetches this app's icon address from a remote service and reports it through IAddResult. doTask
 * posts a JSON body holding the app id and parses the reply as a String. When that string is empty
 * it marks the task unsuccessful, so the fail hook runs instead of success.
 */
package com.jh.startpage.net.task;

import android.app.Activity;
import android.text.TextUtils;

import com.jh.app.util.BaseActivityTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.startpage.interfaces.IAddResult;
import com.jh.util.GsonUtil;

/**
 * 获取本应用图标的地址；服务端没有时回调 fail
 */
public class GetAppIcon extends BaseActivityTask {
	/**
	 * Built when the class is initialized, so the configured base address must be available before
	 * GetAppIcon is first used.
	 */
	private static final String URL = AddressConfig.getInstance().getAddress("CBCAddress")
			+ "Jinher.AMP.App.SV.AppSV.svc/GetAppIcon";
	private IAddResult result;
	private String appIcon;

	public GetAppIcon(Activity activity, IAddResult result) {
		super(activity);
		this.result = result;
	}

	@Override
	public void doTask() throws JHException {
		// E.g. an app id abc produces the body {"appId":"abc"}.
		String req = "{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}";
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			appIcon = GsonUtil.parseMessage(client.request(URL, req), String.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		} catch (GsonUtil.JSONException e) {
			throw new JHException(e);
		}
		// Null and empty both count as no icon.
		if (TextUtils.isEmpty(appIcon)) {
			setSuccessFlag(false);
		}
	}

	@Override
	public void success() {
		// Receives the icon address as a String.
		result.success(appIcon);
	}

	@Override
	public void fail(String errorMessage) {
		// Receives the message String, so IAddResult implementations get a String on both sides.
		result.fail(errorMessage);
	}
}
