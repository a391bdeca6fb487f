package com.jh.placerTemplate.analytical.layout.model;

/**
 * 图片：显示 id 对应菜单项的图标
 */
public class Image extends Widget {
}
