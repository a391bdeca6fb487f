/*
 * Stand-in for the ad component's interface library (com.jinhe.publicAdvertisementInterface),
 * which is not part of this program: what the start page asks of the ad component, found through
 * the registry as component "advertisement", interface "IStartPageAdvertise" (absent here).
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

public interface IStartPageAdvertise {
	RelativeLayout startLoadAdvertise(Activity activity, RelativeLayout advertiseView, AdvertiseShow advertiseShow,
			View.OnClickListener onClickListener);

	void clickAdvertise(RelativeLayout advertiseView);

	void fillDataByFirstPage(RelativeLayout advertiseView, AdvertiseResponseDTO dto, String traceInfo);

	void browseAdvertise(RelativeLayout advertiseView, int browseTime);
}
