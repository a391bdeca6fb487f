/*
 * Answers carousel requests from the event bus by starting a task that fetches carousel data.
 */
package com.jh.placerTemplate.carouselFigure;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.templateinterface.event.CarouselFigureReqEvent;

/**
 * 应答轮动图请求：从服务取轮动图，取到后发出 CarouselFigureRepEvent
 */
public class CarouselFigureManager {
	private static CarouselFigureManager instance;

	public static synchronized CarouselFigureManager getInstance() {
		if (instance == null) {
			instance = new CarouselFigureManager();
		}
		return instance;
	}

	/**
	 * The bus calls this on the main thread for each CarouselFigureReqEvent. Each request starts a
	 * new fetch, so repeated requests fetch again.
	 */
	public void onEventMainThread(CarouselFigureReqEvent event) {
		ConcurrenceExcutor.getInstance().addTask(new GetCarouselFigureTask());
	}
}
