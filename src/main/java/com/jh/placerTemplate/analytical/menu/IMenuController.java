/*
 * Gives the menu items as an ordered list and as a map used for lookups by string key.
 */
package com.jh.placerTemplate.analytical.menu;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜单控制
 */
public interface IMenuController {

	public ArrayList<JHMenuItem> getMenuItems();

	public HashMap<String, JHMenuItem> getMainMenu();
}
