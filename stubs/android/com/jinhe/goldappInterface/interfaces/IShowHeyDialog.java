/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: shows the shake dialog; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

public interface IShowHeyDialog {
	void showHeyDialog(Context context, IClickHeyDialogCallBack callback);
}
