/*
 * Single-method callback type taken by IInterface.setNotifyHomepager.
 */
package com.jh.chatPlatformInterface.interfaces;

public interface INotifyHomepager {
	
	/**
	 * 加载Homepager
	 */
	void initHomepager();


}
