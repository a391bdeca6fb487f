package com.jh.placerTemplate.analytical.layout.model;

/**
 *（空间）相当于ListView循环的一个item
 */
public class List extends Widget {

	/**
	 * (宽度）
	 */
	public int width = 0;
	
	/**
	 * (高度）
	 */
	public int height = 0;
	
}
