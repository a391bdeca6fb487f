/*
 * Declares the services a chat platform module offers to its host: app setup and directory
 * creation, homepage launch, unread count, socket login, anonymous re-login and registration of
 * message-update observers.
 */
package com.jh.chatPlatformInterface.interfaces;

import android.app.Application;
import android.content.Context;

public interface IInterface {
	/**
	 * Holds the interface's own simple name as a string constant.
	 */
	public final static String IInterface = "IInterface";

	public  void mkAppDir(Context context);

	public  void setNotifyHomepager(Context context, INotifyHomepager notifyHomepager);
	
	/**
	 * 启动程门贴首页
	 */
	public void startHomePageActivityFilter(Context context, int showPage, boolean isUpdate);


	
	boolean getCCPClickable(Context context);
	
	/**
	 * 获取未读消息数量
	 */
	int getNoReadCount();


	/*
      初始化app需要做的操作
     */
	void initApp(Application context, String versionName);
	void loginSuccessInitSocket(Context context);
	void reAnonymousLogin(Context context);

    void addObserver(IUpdateMessageObserver observer);
}
