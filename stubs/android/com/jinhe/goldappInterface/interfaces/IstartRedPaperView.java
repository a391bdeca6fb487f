/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: opens the red paper view; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

public interface IstartRedPaperView {
	void startRedPaperView(Context context, String operationUserId);
}
