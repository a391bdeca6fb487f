/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: keeps a signed-out user's earnings; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;
import java.util.List;

public interface ISetNoUserEarns {
	void executeSetNoUserEarns(Context context, List<String> allEarns);
}
