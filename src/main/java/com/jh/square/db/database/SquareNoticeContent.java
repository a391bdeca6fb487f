/*
 * Submits a GetNoticeContentTask unchanged to the ExcutorControl singleton through excutorTask.
 */
package com.jh.square.db.database;

import com.jh.squareinterface.util.ExcutorControl;

public class SquareNoticeContent
{

	public void getLocalNoticeContentList(GetNoticeContentTask task) {
		ExcutorControl.getInstance().excutorTask(task);
	}

}
