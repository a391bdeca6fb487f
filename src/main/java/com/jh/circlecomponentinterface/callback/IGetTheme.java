package com.jh.circlecomponentinterface.callback;

/**
 * 、应用传入主题色接口
 */
public interface IGetTheme {
	
    /**
	 * 获取应用主题色
	 */
	public int getTheme();	

}
