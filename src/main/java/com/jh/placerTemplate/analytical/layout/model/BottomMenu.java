package com.jh.placerTemplate.analytical.layout.model;

/**
 * 底部菜单
 */
public class BottomMenu extends Widget {
}
