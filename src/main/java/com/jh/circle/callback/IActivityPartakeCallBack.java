/*
 * Reports either the partake ActivityPartakeReqDTO or an error message string.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.ActivityPartakeReqDTO;

public interface IActivityPartakeCallBack {
	public void onSuccess(ActivityPartakeReqDTO partake);
	public void onFail(String errorMessage);
}
