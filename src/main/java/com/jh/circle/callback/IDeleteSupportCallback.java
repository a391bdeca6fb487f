/*
 * Receives the CircleReturnInfoDTO result of deleting a support entry.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.CircleReturnInfoDTO;

public interface IDeleteSupportCallback {

	void deleteSupport(CircleReturnInfoDTO supportStatus);

}
