/*
 * Hands the given GetHotTopicTask to the ExcutorControl singleton's excutorTask.
 */
package com.jh.square.db.database;

import com.jh.squareinterface.util.ExcutorControl;

public class GetHotTopicDataById
{

	public void getLocalHotTopContentList(GetHotTopicTask task) {
		ExcutorControl.getInstance().excutorTask(task);
	}
}
