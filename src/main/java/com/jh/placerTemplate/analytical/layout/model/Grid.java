/*
 * Grid settings parsed from layout XML; elements holds child widgets whose ids select menu items.
 */
package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * 宫格：每行 colums 个，分页时每页 row 行；xColums 大于 0 时一屏只显示这么多列
 */
public class Grid extends Widget {
	public ArrayList<Widget> elements = new ArrayList<Widget>();
	public int colums = 4;
	public int row = 1;
	public int xColums = 0;
	public int divider = 0;
	public String dividerColor;
	public boolean isPager = false;
}
