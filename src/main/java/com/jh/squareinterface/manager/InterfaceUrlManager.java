/*
 * Builds the web service URLs for the square feature. Each call reads the current base address for
 * a service key from AddressConfig and appends a fixed service path. Most endpoints use the
 * IUSAddress base; user info uses CBCAddress, online count uses SNSAddress and user level uses
 * PIPAddress. The base is read again on every call, so a changed address configuration takes
 * effect without any cached copy here.
 */
package com.jh.squareinterface.manager;

import com.jh.common.app.application.AddressConfig;

public class InterfaceUrlManager {
	/**
	 * 添加图文动态
	 */
	public static final String url_AddIUSPicText() {
		// Write operations sit under the IUSAddDataSV path and reads under IUSQueryDataSV, both on
		// the same IUSAddress base.
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddIUSPicText";
	}

	/**
	 * 删除动态
	 */
	public static final String url_DelIUSInfo() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelIUSInfo";
	}

	/**
	 * 根据id获取动态
	 */
	public static final String url_GetIUSInfoById() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoById";
	}

	/**
	 * 获取用户的动态
	 */
	public static final String url_GetIUSInfoByUser() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByUser";
	}

	/**
	 * Unlike the methods this is a constant holding no URL, so reading it gives null rather than
	 * an address.
	 */
	public static final String url_GetSupportTopById = null;

	/**
	 * 获取用户详细信息
	 */
	public static final String url_GetUserBasicInfoNew(){
		// Uses the CBCAddress base rather than IUSAddress, so it follows that key's configuration.
		return AddressConfig.getInstance().getAddress("CBCAddress")+"Jinher.AMP.CBC.SV.UserSV.svc/GetUserBasicInfoNew";
	}

	/**
	 * Also a null constant; it builds no address.
	 */
	public static final String url_GetCommentById = null;

	/**
	 * 获取动态列表
	 */
	public static final String url_GetIUSInfo() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfo";
	}

	/**
	 * 获取在线人数
	 */
	public static final String url_GetOnline() {
		// The online count comes from the SNS service base, not from IUSAddress.
		return AddressConfig.getInstance().getAddress("SNSAddress")
				+ "Jinher.AMP.SNS.SV.AppOnlineUserQuerySV.svc/GetOnlineUserCount";
	}

	/**
	 * 获取话题
	 */
	public static final String url_GetHotTopic() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetHotTopic";
	}

	/**
	 * 获取话题下的动态列表
	 * 
	 * @return url
	 */
	public static final String url_GetIUSInfoByTopic() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByTopic";
	}


	
	/**
	 * 根据话题id获取话题下的动态列表
	 * 
	 * @return url
	 */
	public static final String url_GetIUSInfoByTopicId() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByTopicId";
	}
	
	/**
	 * 添加支持
	 */
	public static final String url_AddSupport() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddSupport";
	}

	/**
	 * 添加评论
	 */
	public static final String url_AddComment() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddComment";
	}

	/**
	 * 删除评论
	 */
	public static final String url_DelComment() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelComment";
	}

	/**
	 * 取消支持
	 */
	public static final String url_DelSupport() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSAddDataSV.svc/DelSupport";
	}

	/**
	 * 获取热门列表
	 */
	public static final String url_GetHotData() {
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.HotDataSV.svc/GetHotData";
	}

	/**
	 * 获得用户等级值
	 */
	public static final String url_GetUserLevelByUserID() {
		// The returned path ends in GetUserIULevelByUserID, which differs from the method name.
		return AddressConfig.getInstance().getAddress("PIPAddress")
				+ "Jinher.AMP.PIP.SV.UserGrowValueSV.svc/GetUserIULevelByUserID";
	}
	
	/**
	 * 获取版块列表
	 */
	public static final String url_GetPersonalForumList(){
		// Returns the GetIUSInfoByAppID path, not a path named after the method.
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByAppID";
	}
	
	/**
	 * Unlike the url_ methods this one is not final and has no url_ prefix; callers must use the
	 * name as written.
	 */
	public static String GetAppIUSInfo(){
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetAppIUSInfo";
	}
	
	/**
	 * Same pattern as the method above, returning the GetAllIUSInfo path on the IUSAddress base.
	 */
	public static String GetAllIUSInfo(){
		return AddressConfig.getInstance().getAddress("IUSAddress")
				+ "Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetAllIUSInfo";
	}
}
