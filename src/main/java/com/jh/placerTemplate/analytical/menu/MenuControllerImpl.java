/*
 * Holds the current main-menu items plus an id-keyed lookup, and publishes the list through
 * TemplateConstants. getInstance first moves every item whose parentid is non-empty and differs
 * from the fixed constant into a map grouped by parentid. That map goes to MoreMenuConfig, and
 * these items are removed from the caller's list. For example, A with no parentid and B and C
 * under P give the map {P:[B,C]}, and the list becomes [A]. The first call builds the singleton.
 * Later calls only split and replace items when isLoadMenu is true.
 */
package com.jh.placerTemplate.analytical.menu;

import android.text.TextUtils;

import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jinher.moremenu.MoreMenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuControllerImpl implements IMenuController{

	private ArrayList<JHMenuItem> mainMenus;
	/**
	 * Built from mainMenus; items with the same id leave only the last one in the map.
	 */
	private HashMap<String , JHMenuItem> mainMenu;
	private static MenuControllerImpl controller = null;
	
	private MenuControllerImpl(ArrayList<JHMenuItem> items){
		this.mainMenus = items;
		// Clearing menu alongside replacing items presumably forces dependants to rebuild from the
		// new list.
		TemplateConstants.menu = null;
		TemplateConstants.items = items;
		
		mainMenu = new HashMap<String, JHMenuItem>();
		
		for(JHMenuItem item : this.mainMenus){
			mainMenu.put(item.getId(), item);
		}
	}
	
	/**
	 * Mutates the passed list in place through removeAll. When a controller exists and isLoadMenu
	 * is false, items is not used at all.
	 */
	public static MenuControllerImpl getInstance(ArrayList<JHMenuItem> items , boolean isLoadMenu){
		if(controller == null){
			HashMap<String, List<JHMenuItem>> moreMenu = new HashMap<String, List<JHMenuItem>>();
			ArrayList<JHMenuItem> tempList = new ArrayList<JHMenuItem>();
			for (JHMenuItem item : items) {
				if(!TextUtils.isEmpty(item.getParentid()) && !"00000000-0000-0000-0000-000000000000".equals(item.getParentid())){
					tempList.add(item);
					String key = item.getParentid();
					List<JHMenuItem> temp = moreMenu.get(key);
					if(temp == null){
						// Starts a bucket for the first item seen under this parentid; later items
						// append to it, keeping document order.
						temp = new ArrayList<JHMenuItem>();
					}
					temp.add(item);
					moreMenu.put(key, temp);
				}
			}
			//剔除更多菜单中的菜单项
			items.removeAll(tempList);
			MoreMenuConfig config = MoreMenuConfig.getInstance();
			config.setMoreMenu(moreMenu);
			controller = new MenuControllerImpl(items);
		}else{
			if(isLoadMenu){
				HashMap<String, List<JHMenuItem>> moreMenu = new HashMap<String, List<JHMenuItem>>();
				ArrayList<JHMenuItem> tempList = new ArrayList<JHMenuItem>();
				for (JHMenuItem item : items) {
					if(!TextUtils.isEmpty(item.getParentid()) && !"00000000-0000-0000-0000-000000000000".equals(item.getParentid())){
						tempList.add(item);
						String key = item.getParentid();
						List<JHMenuItem> temp = moreMenu.get(key);
						if(temp == null){
							temp = new ArrayList<JHMenuItem>();
						}
						temp.add(item);
						moreMenu.put(key, temp);
					}
				}
				//剔除更多菜单中的菜单项
				items.removeAll(tempList);
				MoreMenuConfig config = MoreMenuConfig.getInstance();
				config.setMoreMenu(moreMenu);
				
				// Reuses the existing instance, so holders of the old reference see the new items.
				controller.setJHMenuItem(items);
			}
		}
		return controller;
	}
	/**
	 * 替换已有实例的菜单项
	 * @param items
	 */
	private void setJHMenuItem(ArrayList<JHMenuItem> items){
		this.mainMenus = items;
		TemplateConstants.menu = null;
		TemplateConstants.items = items;
		
		mainMenu = new HashMap<String, JHMenuItem>();
		
		for(JHMenuItem item : this.mainMenus){
			mainMenu.put(item.getId(), item);
		}
	}
	
	/**
	 * 获取已创建的Controller实例，未创建时返回null
	 */
	public static MenuControllerImpl getInstance(){
		if(controller == null){
			return null;
		}
		return controller;
		
	}

	public ArrayList<JHMenuItem> getMenuItems() {
		return this.mainMenus;
	}
	public HashMap<String, JHMenuItem> getMainMenu() {
		return mainMenu;
	}
}
