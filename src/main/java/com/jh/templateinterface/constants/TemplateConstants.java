/*
 * Static holders for the component name "template", a menu map keyed by string, and an item list,
 * all shared.
 */
package com.jh.templateinterface.constants;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateConstants {
	public static String TEMPLATE_COMPONENT_NAME = "template";
	public static HashMap<String,ArrayList<JHMenuItem>> menu;
	public static ArrayList<JHMenuItem> items;
}
