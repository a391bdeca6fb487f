/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: a signed-out user's earnings; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;
import java.util.List;

public interface IExecuteGetNoUserEarns {
	List<?> executeGetNoUserEarns(Context context);
}
