/*
 * Reply event that adds the carousel list as a typed field to BaseEvent's message and flag.
 */
package com.jh.templateinterface.event;

import com.jh.templateinterface.model.CarouselFigureDto;

import java.util.List;

/**
 * 轮动图数据返回
 */
public class CarouselFigureRepEvent extends BaseEvent {
	private List<CarouselFigureDto> carouselFigureDto;

	public CarouselFigureRepEvent(String msg, int flag, List<CarouselFigureDto> carouselFigureDto) {
		super(msg, flag);
		// Keeps the given list reference as it is, which may be null.
		this.carouselFigureDto = carouselFigureDto;
	}

	public List<CarouselFigureDto> getCarouselFigureDto() {
		return carouselFigureDto;
	}
}
