/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: whether the new-earnings spot shows; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

public interface IShowNewEarnSpot {
	boolean showNewEarnSpot(Context context);
}
