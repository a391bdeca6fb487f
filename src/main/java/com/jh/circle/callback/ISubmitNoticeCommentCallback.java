package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;

/**
 * Reports a comment submit result along with its list position.
 */
public interface ISubmitNoticeCommentCallback {

	void submitNoticeComment(int postion, CircleReturnInfoDTO status);

}
