// Missing own class of the app, written from its caller (MyReceivePushMessageReceiver): the ids of
// the groups whose info has already been given to RongIM in this process; a group message from any
// other group makes the receiver refresh the group heads.
package com.eldero.qf.util;

import java.util.ArrayList;
import java.util.List;

public class LMyDBUtil
{
	private static final LMyDBUtil instance = new LMyDBUtil();
	/**
	 * Held only in memory, so it starts empty in each process; guarded by this object's lock.
	 */
	private final List<String> groupIds = new ArrayList<String>();

	public static LMyDBUtil getInstance()
	{
		return instance;
	}

	/** copy of the known group ids (never null) */
	public synchronized List<String> getDBGroupInfo()
	{
		// Returns a copy, so callers may iterate or change it without holding the lock or touching
		// the stored ids.
		return new ArrayList<String>(groupIds);
	}

	/** to be called by whoever hands a group's info to RongIM (RongIMUtil) */
	public synchronized void addDBGroupInfo(String groupId)
	{
		// Null and ids already present are ignored, so each id appears once.
		if (groupId != null && !groupIds.contains(groupId))
		{
			groupIds.add(groupId);
		}
	}
}
