/*
 * Declares the chat entry points a contact module offers. These are one-to-one chat, group chat,
 * messaging an author, an ad list and a service sales list, each taking the context or activity to
 * start from.
 */
package com.jh.publicContactinterface;

import android.app.Activity;
import android.content.Context;

public interface CCStartChatInterface {
	/**
	 * A string constant equal to the interface's simple name.
	 */
	public static final String CCStartChatInterface = "CCStartChatInterface";

	// 开始单聊
	public void startSingleChat(Context context,String destId,
			String destName, String orderInfo,String imgUrl);
	
	
	// 开始单聊
	public void startSingleChat(Context context,String destId,
			String destName, String orderInfo,String imgUrl,String price,String appId,String siteId,String channelName);
	
	
	//聊天咨询作者
	public void chatToAuthor(Context context, String siteId,
			String siteName, String channelId, String orderInfo, String Title);
	
	// 开始群聊,根据群主id
	public void startGroupChat(Context context, String groupId, String destName);
	/**
	 * This overload adds a flag for whether the group detail view opens.
	 */
	public void startGroupChat(Context context,String groupId,String destName,boolean isOpenGroupDetail);
	
	//打开广告列表
	public void startAdList();
	
	//跳转到服务销售列表页面
	public void startServiceList(Activity context,String siteId,String siteName);
	
}
