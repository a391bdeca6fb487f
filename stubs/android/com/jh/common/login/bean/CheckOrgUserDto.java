/*
 * Stand-in for the sign-in component's request of CheckOrgUserTask, which is not part of this
 * program: whether a user belongs to an org.
 */
package com.jh.common.login.bean;

public class CheckOrgUserDto {
	private String orgId;
	private String userId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
