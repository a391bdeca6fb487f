/*
 * Receives the single NoticeContentDTO of a requested recommend detail.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

public interface IGetRecommendDetail {
	
	public void getNoticeDetail(NoticeContentDTO result);
	
}
