package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;

/**
 * Reports a comment submit result along with the task status (1 when a reply came back).
 */
public interface ISubmitNoticeCommentCallback {

	void submitNoticeComment(int status, CircleReturnInfoDTO result);

}
