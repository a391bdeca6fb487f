/*
 * Settings shared by every layout widget. Each field is set from the XML attribute of the same
 * name and keeps its default when that attribute is absent.
 */
package com.jh.placerTemplate.analytical.layout.model;

/**
 * 控件定义的公共部分：id、权重、边距、留白、高宽比
 */
public class Widget {
	public String id;
	public float weight = 0;
	public int marginLeft = 0;
	public int marginTop = 0;
	public int marginRight = 0;
	public int marginBottom = 0;
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;
	/**
	 * 高度与屏幕宽度之比
	 */
	public float proportion = 0;
}
