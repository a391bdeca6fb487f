package com.jh.placerTemplate.analytical.layout.model;

/**
 * 轮动图
 */
public class CarouselFigure extends Widget {
}
