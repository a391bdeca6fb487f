/*
 * Page settings parsed from layout XML, holding its child widgets.
 */
package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * 分页：第一个元素为宫格，按页滑动
 */
public class Page extends Widget {
	public ArrayList<Widget> elements = new ArrayList<Widget>();
}
