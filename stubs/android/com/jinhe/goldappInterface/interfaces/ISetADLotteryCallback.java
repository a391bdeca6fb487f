/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: builds the ad lottery task; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

public interface ISetADLotteryCallback {
	Object setCallback(Context context, IGetADLotteryCallback callback);
}
