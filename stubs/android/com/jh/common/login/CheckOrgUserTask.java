/*
 * Stand-in for the sign-in component's org membership check, which is not part of this program:
 * asks the (stand-in) org service whether the user belongs to the org; the answer is true or false.
 */
package com.jh.common.login;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.bean.CheckOrgUserDto;
import com.jh.common.login.callback.ICallBack;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

public class CheckOrgUserTask extends BaseTask {
	private CheckOrgUserDto dto;
	private ICallBack<String> callBack;
	private boolean isMember;

	public CheckOrgUserTask(CheckOrgUserDto dto, ICallBack<String> callBack) {
		this.dto = dto;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String url = AddressConfig.getInstance().getAddress("CBCAddress")
					+ "Jinher.AMP.CBC.SV.OrgSV.svc/CheckOrgUser";
			String result = ContextDTO.getWebClient().request(url, GsonUtil.format(dto));
			isMember = Boolean.parseBoolean(result.trim());
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		}
	}

	@Override
	public void success() {
		callBack.success(isMember);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}
