/*
 * Settings for a row of widgets parsed from layout XML, with columns and dividers.
 */
package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * 平铺：元素排成一行，一屏显示 colums 个
 */
public class Scroll extends Widget {
	public ArrayList<Widget> elements = new ArrayList<Widget>();
	public int colums = 4;
	public int divider = 0;
	public String dividerColor;
}
