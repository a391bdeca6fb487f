/*
 * Contract for the commercia module. Two methods build Intents for its activity from app, user and
 * site values, and one returns a BaseFragment_ for a site column using paging and refresh
 * arguments. The others query data and then run a Runnable, read unread counts and custom names by
 * first-level id, save login state, and register an ILoadFinish callback.
 */
package com.jh.commercia.Interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.templateinterface.interfaces.BaseFragment_;

public interface IOpenInterface {
	public static final String IOpenInterface = "IOpenInterface";
	Intent getCommerciaActivityIntent(Context context , String appId , String appName , String appIcon, String userId, String userName, String userIcon, String startTime);

	Intent getCommerciaActivityIntent2(Activity activity, String closeTitle, String siteId, String userId, String startTime, String direction);

	/**
	 * 获取栏目碎片
	 * @return fragment
	 */
	BaseFragment_ getCommerciaFragment(String siteId, String newsId, String parentId, int pageIndex, int pageSize, boolean isRefresh, String parentName);

	/**
	 * 查询数据
	 */
	void queryData(Context context, Runnable runnable);

	/**
	 * 一级目录未读数
	 *
	 * @param id_1
	 */
	int getNoReadByLevelOne(String id_1);

	/**
	 * 获取 自定义名称
	 *
	 * @param id_1
	 */
	String getParentName(String id_1);

	/**
	 * 保存用户登录信息
	 */
	void saveState(String appId, String userId);


	void clearPartInit();

	void setILoadFinish(ILoadFinish iLoadFinish);
}
