/*
 * Plain holder for an app's owner, filled by GetOrgAndCreator from the GetAppOwnerType reply;
 * GetOrgAndCreator treats a null OwnerId as the app having no owner.
 */
package com.jh.common.org;

/**
 * 应用的所有者：OwnerType 0 用户，1 机构
 */
public class AppIdOwnerIdTypeDTO {
	private String AppId;
	private String OwnerId;
	private int OwnerType;

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getOwnerId() {
		return OwnerId;
	}

	public void setOwnerId(String ownerId) {
		OwnerId = ownerId;
	}

	public int getOwnerType() {
		return OwnerType;
	}

	public void setOwnerType(int ownerType) {
		OwnerType = ownerType;
	}
}
