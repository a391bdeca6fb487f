package com.jh.placerTemplate.placer;

/**
 * 
* 功能描述:
* 	刷新数据接口
 */
public interface INotifyData {

	/**
	 * Called by WidgetControler.notifyData to refresh the view's data.
	 */
	public abstract void notifyData();

	/**
	 * 获取Widget对应ID
	 * @return
	 */
	public String getWidgetID();
	
}
