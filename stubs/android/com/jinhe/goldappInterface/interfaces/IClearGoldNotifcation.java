/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: clears the gold notification when its broadcast comes; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public interface IClearGoldNotifcation {
	void registerClearReceiver(LocalBroadcastManager localBroadcastManager, IntentFilter intentFilter);
}
