/*
 * Reports either the praise status CommitPraiseStatusReqDTO or an error message.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.CommitPraiseStatusReqDTO;

public interface ICommitPraiseStatus {
	public void onSuccess(CommitPraiseStatusReqDTO parises);
	public void onFail(String errorMessage);
}
