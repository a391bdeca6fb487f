/*
 * One callback for both outcomes, so implementations branch on status before reading result.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.ReturnInfoExt;

/**
 * 发评论的结果：status -1 未完成，1 服务已回答
 */
public interface ISubmitNoticeCommentCallback {
	void submitNoticeComment(int status, ReturnInfoExt result);
}
