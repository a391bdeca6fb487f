package com.jh.circlecomponentinterface.callback;

/**
 * 、应用传入当前用户信息接口
 */
public interface IGetUserInfo {
	
	/**
	 * 获取用户昵称
	 */
    public String getUserName();

	/**
	 * 获取用户头像
	 */
	public String getUserIcon();


	/**
	 * 获取用户签名
	 */
    public String getSignName();
    
    /**
	 * 是否登录
	 */
    public boolean isLogin();

}
