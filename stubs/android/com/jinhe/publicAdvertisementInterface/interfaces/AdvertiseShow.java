/*
 * Stand-in for the ad component's interface library (com.jinhe.publicAdvertisementInterface),
 * which is not part of this program: told when a full-screen ad is ready to show.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import android.widget.RelativeLayout;

public interface AdvertiseShow {
	void advertiseShowing(RelativeLayout view, int advertiseValidTime);
}
