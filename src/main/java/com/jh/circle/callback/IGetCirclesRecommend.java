/*
 * Reports either a list of notice contents or an error message string.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

import java.util.List;

public interface IGetCirclesRecommend {
	public void onSuccess(List<NoticeContentDTO> noticeDTOList);
	public void onFail(String errorMessage);
}
