/*
 * Getters only: the parsed response fills the three fields, and each one is null when its key is
 * absent.
 */
package com.jh.circle.entity;

/**
 * GetUserBasicInfoNew 返回的用户信息：名称、头像、签名
 */
public class UserBasicInfoDTO {
	private String Name;
	private String HeadIcon;
	private String Description;

	public String getName() {
		return Name;
	}

	public String getHeadIcon() {
		return HeadIcon;
	}

	public String getDescription() {
		return Description;
	}
}
