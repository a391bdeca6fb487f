package com.jh.circle.callback;

import com.jh.common.bean.ReturnInfoExt;

/**
 * Reports a notice deletion status together with the deleted notice's id.
 */
public interface IDeleteNoticeCallback {

	void notifyDeleteNoticeStatus(ReturnInfoExt status, String noticeId);

}
