/*
 * Receives the list of notice contents for a personal home page.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

import java.util.List;

public interface IGetPersonalHomeCallback {
	public void getPersonalData(List<NoticeContentDTO> result);
}
