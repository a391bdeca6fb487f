/*
 * Tracks per-user "already refreshed" flags for the circle's lists in a private SharedPreferences
 * file. Each *UpdateStatus call stores 1 under a key made of a list-type prefix, the current user
 * id and, for the topic and activity detail lists, a keyword or activity id; the matching
 * *NeedRefresh returns true until that key holds a positive value. clearRefreshStatus wipes every
 * key, so all lists report needing a refresh again.
 */
package com.jh.circle.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;

public class ListRefreshManager {
	private static final String CACHE_SP_FILENAME = "cache_refresh_file";
	private static ListRefreshManager manager;
	/**
	 * Assigned only inside getInstance, so the instance methods depend on getInstance having run
	 * at least once.
	 */
	private static SharedPreferences sp;
	
	private final String LIST_TYPE_RECOMMENDS="list_type_recommends";
	private final String LIST_TYPE_ACTIVITY = "list_type_activity";
	private final String LIST_TYPE_HOTTOPICS = "list_type_hottopics";
	private final String LIST_TYPE_TOPICDETAILS = "list_type_topicdetails";
	private final String LIST_TYPE_ACTIVITY_DETAIL_LATEST = "list_type_activity_detail_latest";
	private final String LIST_TYPE_ACTIVITY_DETAIL_HOTEST = "list_type_activity_detail_hotest";
	public ListRefreshManager(){
	}
	
	public static ListRefreshManager getInstance(){
		if(manager == null){
			manager = new ListRefreshManager();
			// The preferences are loaded once, on the first call, from the application context.
			sp = AppSystem.getInstance().getContext().getSharedPreferences(CACHE_SP_FILENAME, Context.MODE_PRIVATE);
		}
		return manager;
	}
	/**更新推荐界面状态**/
	public void recommendsUpdateStatus(){
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(LIST_TYPE_RECOMMENDS+ContextDTO.getCurrentUserId(), 1);
		editor.commit();
	}
	/**推荐界面是否需要刷新**/
	public boolean recommendsNeedRefresh(){
		// A missing key reads as 0, so a list counts as needing refresh until its UpdateStatus has
		// run for this user.
		int value = sp.getInt(LIST_TYPE_RECOMMENDS+ContextDTO.getCurrentUserId(), 0);
		return value <=0 ;
	}
	
	/**更新实时界面状态**/
	public void activitysUpdateStatus(){
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(LIST_TYPE_ACTIVITY+ContextDTO.getCurrentUserId(), 1);
		editor.commit();
	}
	
	/**实时界面是否需要刷新**/
	public boolean activitysNeedRefresh(){
		int value = sp.getInt(LIST_TYPE_ACTIVITY+ContextDTO.getCurrentUserId(), 0);
		return value <=0 ;
	}
	
	/**更新热议话题界面状态**/
	public void hotTopicsUpdateStatus(){
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(LIST_TYPE_HOTTOPICS+ContextDTO.getCurrentUserId(), 1);
		editor.commit();
	}
	
	/**热议话题界面是否需要刷新**/
	public boolean hotTopicsNeedRefresh(){
		int value = sp.getInt(LIST_TYPE_HOTTOPICS+ContextDTO.getCurrentUserId(), 0);
		return value <=0 ;
	}
	
	/**更新话题页面状态**/
	public void topicDetailsUpdateStatus(String keyWord){
		SharedPreferences.Editor editor = sp.edit();
		// Parts are joined with no separator: prefix "list_type_topicdetails", user "42" and
		// keyword "news" give "list_type_topicdetails42news".
		editor.putInt(LIST_TYPE_TOPICDETAILS+ContextDTO.getCurrentUserId()+keyWord, 1);
		editor.commit();
	}
	
	/**话题详情页面是否需要刷新**/
	public boolean topicDetailsNeedRefresh(String keyWord){
		int value = sp.getInt(LIST_TYPE_TOPICDETAILS+ContextDTO.getCurrentUserId()+keyWord, 0);
		return value <=0 ;
	}
	
	/**更新最新活动界面状态**/
	public void activityDetailLastestUpdateStatus(String activityId){
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(LIST_TYPE_ACTIVITY_DETAIL_LATEST+ContextDTO.getCurrentUserId()+activityId, 1);
		editor.commit();
	}
	
	/**最新活动界面是否需要刷新**/
	public boolean activityDetailLastestNeedRefresh(String activityId){
		int value = sp.getInt(LIST_TYPE_ACTIVITY_DETAIL_LATEST+ContextDTO.getCurrentUserId()+activityId, 0);
		return value <=0 ;
	}
	
	/**更新热门活动界面状态**/
	public void activityDetailHotsUpdateStatus(String activityId){
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(LIST_TYPE_ACTIVITY_DETAIL_HOTEST+ContextDTO.getCurrentUserId()+activityId, 1);
		editor.commit();
	}
	
	/**热门活动界面是否需要刷新**/
	public boolean activityDetailHotsNeedRefresh(String activityId){
		int value = sp.getInt(LIST_TYPE_ACTIVITY_DETAIL_HOTEST+ContextDTO.getCurrentUserId()+activityId, 0);
		return value <=0 ;
	}
	
	public void clearRefreshStatus(){
		SharedPreferences.Editor editor = sp.edit();
		// Removes the flags of every user and list, not only the current user's.
		editor.clear();
		editor.commit();
	}
}
