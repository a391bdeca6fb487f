package com.jh.circle.callback;

import com.jh.common.bean.ReturnInfoExt;

/**
 * Reports a notice deletion status together with its circle id.
 */
public interface IDeleteNoticeCallback {

	void notifyDeleteNoticeStatus(ReturnInfoExt status, String circleId);

}
