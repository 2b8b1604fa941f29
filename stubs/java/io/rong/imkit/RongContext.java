// Stand-in for RongCloud IMKit 2.x io.rong.imkit.RongContext: a Context around the application context, made
// by RongIM.init; it holds the kit's behaviour listeners and its user and group info caches.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext extends ContextWrapper
{
	private static RongContext instance;
	private final Map<String, UserInfo> users = new ConcurrentHashMap<String, UserInfo>();
	private final Map<String, Group> groups = new ConcurrentHashMap<String, Group>();
	RongIM.ConversationBehaviorListener conversationBehaviorListener;
	RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

	private RongContext(Context base)
	{
		super(base);
	}

	static void init(Context context)
	{
		Context app = context.getApplicationContext();
		instance = new RongContext(app != null ? app : context);
	}

	public static RongContext getInstance()
	{
		return instance;
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener()
	{
		return conversationBehaviorListener;
	}

	public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener()
	{
		return conversationListBehaviorListener;
	}

	/**
	 * IMKit can fall back to a UserInfoProvider set through RongIM; this stub has none, so an id
	 * never given to refreshUserInfoCache yields null.
	 */
	public UserInfo getUserInfoFromCache(String userId)
	{
		return userId == null ? null : users.get(userId);
	}

	public Group getGroupInfoFromCache(String groupId)
	{
		return groupId == null ? null : groups.get(groupId);
	}

	void putUserInfo(UserInfo info)
	{
		users.put(info.getUserId(), info);
	}

	void putGroupInfo(Group group)
	{
		groups.put(group.getId(), group);
	}
}
