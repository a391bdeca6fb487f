/*
 * Background task that posts this app's id to the face service and parses the reply into an
 * AppPackFaceStartImgDTO. doTask runs the request on the task's thread and turns client and parse
 * errors into JHException. success() then hands the stored result to the subclass's
 * success(AppPackFaceStartImgDTO).
 */
package com.jh.common.about.service;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

/**
 * 获取本应用的风格和启动页图片；服务端没有时回调 fail
 */
public abstract class GetFaceTask extends BaseTask {
	/**
	 * Built once when the class loads, so it uses whatever CBCAddress AddressConfig held at that
	 * moment, with the service path appended directly.
	 */
	private static final String URL = AddressConfig.getInstance().getAddress("CBCAddress")
			+ "Jinher.AMP.App.SV.AppSV.svc/GetAppPackFaceStartImg";
	private AppPackFaceStartImgDTO face;

	@Override
	public void doTask() throws JHException {
		String req = "{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}";
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			String result = client.request(URL, req);
			face = GsonUtil.parseMessage(result, AppPackFaceStartImgDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		} catch (GsonUtil.JSONException e) {
			throw new JHException(e);
		}
		// A reply that parses to null is reported through the success flag rather than by an
		// exception.
		if (face == null) {
			setSuccessFlag(false);
		}
	}

	@Override
	public void success() {
		success(face);
	}

	public abstract void success(AppPackFaceStartImgDTO reponse);
}
