package com.jh.common.org;

/**
 * 取应用所有者的回调
 */
public interface GetOrgAndCreatorCallBack {
	/**
	 * @param appInfo 应用的所有者
	 * @param circleCreatorId 圈子创建者（用户应用为所有者，机构应用为空串）
	 * @param isCreator 当前用户是否为创建者
	 */
	void success(AppIdOwnerIdTypeDTO appInfo, String circleCreatorId, boolean isCreator);

	void fail();
}
