package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;

/**
 * Reports a comment deletion result along with the task status (1 when a reply came back).
 */
public interface IDeleteNoticeCommentCallback {

	void notifyDeleteNoticeComment(int status,CircleReturnInfoDTO result);

}
