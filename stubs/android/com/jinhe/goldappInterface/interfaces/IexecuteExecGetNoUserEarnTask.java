/*
 * Stand-in for the gold component's interface library (com.jinhe.goldappInterface), which is not
 * part of this program: runs the earnings task; called members only (no gold component is registered).
 */
package com.jinhe.goldappInterface.interfaces;

import android.content.Context;
import com.jh.app.util.BaseTask;

public interface IexecuteExecGetNoUserEarnTask {
	void executeExecGetNoUserEarnTask(Context context, boolean backFlag, BaseTask task);
}
