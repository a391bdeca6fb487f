/*
 * Receives the fetched user level as a UserLevelDTO.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.UserLevelDTO;

public interface GetUserLevelCallback {
	void getUserLevelDTO(UserLevelDTO userLevel);
}
