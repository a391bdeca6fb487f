/*
 * Two-outcome result for posting: success pairs the sent content with the service's ReturnInfoExt,
 * and failure gets only the content so the caller knows which post failed.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.IUSPicTextParamDTO;
import com.jh.square.bean.ReturnInfoExt;

/**
 * 发动态的结果；两种结果都带回所发的内容
 */
public interface ISubmitNoticeCallback {
	void submitNoticeSuccess(IUSPicTextParamDTO notice, ReturnInfoExt result);

	void submitNoticeFail(IUSPicTextParamDTO notice);
}
