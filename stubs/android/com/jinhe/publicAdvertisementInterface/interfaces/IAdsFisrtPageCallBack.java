/*
 * Stand-in for the ad component's interface library (com.jinhe.publicAdvertisementInterface),
 * which is not part of this program: the start page's callback for loaded ad data.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

public interface IAdsFisrtPageCallBack {
	void loadAdsSuccess(AdvertiseResponseDTO dto, String traceInfo);

	void loadAdsFailed(String s);
}
