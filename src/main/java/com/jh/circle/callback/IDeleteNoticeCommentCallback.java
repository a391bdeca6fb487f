package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;

/**
 * Reports a comment deletion result along with its list position.
 */
public interface IDeleteNoticeCommentCallback {

	void notifyDeleteNoticeComment(int postion,CircleReturnInfoDTO status);

}
