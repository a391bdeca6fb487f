/*
 * Lets widgets register for data refresh notifications.
 */
package com.jh.placerTemplate.placer;

/**
 * 订阅刷新数据
 */
public interface Isubscribe {

	public void subscribe(INotifyData listener);
}
