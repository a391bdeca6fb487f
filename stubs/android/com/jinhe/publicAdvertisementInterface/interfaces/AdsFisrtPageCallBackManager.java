/*
 * Stand-in for the ad component's interface library (com.jinhe.publicAdvertisementInterface),
 * which is not part of this program: holds the start page's ad callback for the ad component.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

public class AdsFisrtPageCallBackManager {
	private static AdsFisrtPageCallBackManager instance = new AdsFisrtPageCallBackManager();
	private IAdsFisrtPageCallBack currentActivity;

	public static AdsFisrtPageCallBackManager getInstance() {
		return instance;
	}

	public void setCurrentActivity(IAdsFisrtPageCallBack currentActivity) {
		this.currentActivity = currentActivity;
	}
}
