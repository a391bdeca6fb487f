/*
 * Receives a user's basic information as a UserBasicInfoDTO result.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.UserBasicInfoDTO;

public interface IGetUserBasicInfoCallback {
     public void getUserBasicInfo(UserBasicInfoDTO result);
}
