/*
 * Passes a GetHotTopicListTask unchanged to ExcutorControl's singleton through excutorTask.
 */
package com.jh.square.db.database;

import com.jh.squareinterface.util.ExcutorControl;

public class GetHotTopicListData {
	public void getLocalHotTopicList(GetHotTopicListTask task){
		ExcutorControl.getInstance().excutorTask(task);
	}
}
