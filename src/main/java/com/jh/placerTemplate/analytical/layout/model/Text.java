/*
 * Text widget settings, with default size and color.
 */
package com.jh.placerTemplate.analytical.layout.model;

/**
 * 文本
 */
public class Text extends Widget {
	public String text;
	public int textSize = 14;
	public String textColor = "#333333";
}
