/*
 * Forwards a GetHotDataTask unchanged to ExcutorControl.getInstance().excutorTask.
 */
package com.jh.square.db.database;

import com.jh.squareinterface.util.ExcutorControl;

public class SquareHotData
{

	public void getLocalHotDataList(GetHotDataTask task) {
		ExcutorControl.getInstance().excutorTask(task);
	}

}
