/*
 * Request event with no fields beyond BaseEvent; its type alone identifies it.
 */
package com.jh.templateinterface.event;

/**
 * 请求轮动图数据
 */
public class CarouselFigureReqEvent extends BaseEvent {

	public CarouselFigureReqEvent(String msg, int flag) {
		super(msg, flag);
	}
}
