/*
 * One parsed container: its position value and its widgets in document order.
 */
package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * 容器：position 为 bottom 时放在底部，其余按顺序放在内容区
 */
public class Container {
	public String position;
	public ArrayList<Widget> elements = new ArrayList<Widget>();
}
