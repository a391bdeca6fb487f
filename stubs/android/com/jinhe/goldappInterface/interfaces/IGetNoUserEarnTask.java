/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: builds the task that fetches a signed-out user's earnings; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;

import com.jh.app.util.BaseTask;

public interface IGetNoUserEarnTask {
	BaseTask getNoUserEarnTask(Context context, IGetNoUserEarnCallBack callBack);
}
