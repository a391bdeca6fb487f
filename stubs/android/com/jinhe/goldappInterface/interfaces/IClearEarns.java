/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: clears the kept earnings; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

public interface IClearEarns {
	void executeClearEarns(Context context);
}
