/*
 * Lazily created singleton that keeps a list of IActivityJoinStatusUpdate listeners; register and
 * unRegister add or remove them, and notifyUpdate calls update on each one in registration order.
 */
package com.jh.circle.common;

import java.util.ArrayList;
import java.util.List;

public class ActivityJoinStatusManager
{

	private static ActivityJoinStatusManager manager = null;

	public static ActivityJoinStatusManager getInstance()
	{
		if (null == manager)
		{
			manager = new ActivityJoinStatusManager();
		}
		return manager;
	}

	private List<IActivityJoinStatusUpdate> updates = new ArrayList<ActivityJoinStatusManager.IActivityJoinStatusUpdate>();

	public void register(IActivityJoinStatusUpdate update)
	{
		// Duplicates are not filtered, so a listener registered twice has update called twice per
		// notify.
		updates.add(update);
	}

	public void unRegister(IActivityJoinStatusUpdate update)
	{
		updates.remove(update);
	}

	public void notifyUpdate()
	{
		// The live list is iterated, so a listener that registers or unregisters inside update
		// makes the ArrayList iterator throw ConcurrentModificationException.
		for (IActivityJoinStatusUpdate update : updates)
		{
			update.update();
		}
	}

	public interface IActivityJoinStatusUpdate
	{

		public void update();
	}
}
