package com.jh.circle.entity;

/**
 * Request of GetIUSInfoByUser: whose notices, and the paging.
 */
public class GetPersonalDataReqDTO {
	private String UserId;
	private GetPersonalDataParam Param;

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setParam(GetPersonalDataParam param) {
		Param = param;
	}
}
