/*
 * Component startup for the home template: it reads the menu configuration and then registers the
 * carousel manager with the event bus.
 */
package com.jh.placerTemplate;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.menu.MenuConfigLoader;
import com.jh.placerTemplate.carouselFigure.CarouselFigureManager;

/**
 * 首页模板启动：读取菜单配置，应答轮动图请求
 */
public class PlacerTemplateApp implements AppInit {
	public static final String MENU_FILE = "menu.xml";
	/**
	 * 一屏最多显示的列数
	 */
	public static int colums = 4;

	@Override
	public void initApp(Application app, String appId) {
		// The menu is read first, so it is loaded before any carousel request can be answered.
		MenuConfigLoader.newInstance().pase(app, MENU_FILE);
		// After this, every CarouselFigureReqEvent posted anywhere reaches the manager.
		EventControler.getDefault().register(CarouselFigureManager.getInstance());
	}
}
