/*
 * Reports either a list of ActivityDTO items or a failure message.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.ActivityDTO;

import java.util.List;

public interface IGetActivityListCa {
	void onSuccess(List<ActivityDTO> result);

	void onFail(String msg);
}
