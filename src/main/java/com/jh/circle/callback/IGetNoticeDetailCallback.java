/*
 * Receives the single NoticeContentDTO of a requested notice detail.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

public interface IGetNoticeDetailCallback {

	void getNoticeDetail(NoticeContentDTO noticeDTO);

}
