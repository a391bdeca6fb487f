/*
 * Reports a notice submission outcome. Both methods pass back the submitted IUSPicTextParamDTO,
 * and on success the server's CircleReturnInfoDTO comes with it.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.IUSPicTextParamDTO;

public interface ISubmitNoticeCallback {

	void submitNoticeSuccess(IUSPicTextParamDTO tipPicText,
			CircleReturnInfoDTO result);

	void submitNoticeFail(IUSPicTextParamDTO tipPicText);

}
