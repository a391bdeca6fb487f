/*
 * Keeps one process-wide map from string keys to lists of menu items, created lazily inside a
 * synchronized getInstance so that concurrent first calls share one object. setMoreMenu swaps in
 * the caller's map whole and does not merge into the old one.
 */
package com.jinher.moremenu;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.HashMap;
import java.util.List;

/**
 * 更多菜单：按父菜单 id 分组的子菜单
 */
public class MoreMenuConfig {
	private static MoreMenuConfig instance;
	private HashMap<String, List<JHMenuItem>> moreMenu = new HashMap<String, List<JHMenuItem>>();

	public static synchronized MoreMenuConfig getInstance() {
		if (instance == null) {
			instance = new MoreMenuConfig();
		}
		return instance;
	}

	public void setMoreMenu(HashMap<String, List<JHMenuItem>> moreMenu) {
		this.moreMenu = moreMenu;
	}
}
