/*
 * Adds no fields; the clicked item travels through BaseEvent's setObject and getObject.
 */
package com.jh.templateinterface.event;

/**
 * 点击轮动图，对象为被点击的 CarouselFigureDto
 */
public class ClickEvent extends BaseEvent {

	public ClickEvent(String msg, int flag) {
		super(msg, flag);
	}
}
