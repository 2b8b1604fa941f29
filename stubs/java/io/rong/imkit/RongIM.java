// Stand-in for RongCloud IMKit 2.x io.rong.imkit.RongIM: init, connect, the user/group info caches, the
// behaviour listeners, and the chat screens, opened as ACTION_VIEW on
// rong://<package>/conversation/{private|group}?targetId=..&title=.. (the app's ConversationActivity).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * This stub has no setUserInfoProvider or setGroupInfoProvider, which IMKit's RongIM offers; user
 * and group info reach the caches only through the two refresh methods.
 */
public class RongIM
{
	public interface ConversationBehaviorListener
	{
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener
	{
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	private static final RongIM INSTANCE = new RongIM();

	public static void init(Context context)
	{
		RongContext.init(context);
	}

	public static RongIM getInstance()
	{
		return INSTANCE;
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback)
	{
		return RongIMClient.connect(token, callback);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener)
	{
		RongContext.getInstance().conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener)
	{
		RongContext.getInstance().conversationListBehaviorListener = listener;
	}

	public RongIMClient getRongIMClient()
	{
		return RongIMClient.getInstance();
	}

	/**
	 * Stores the info only; IMKit's refreshUserInfoCache also updates names and portraits already
	 * on screen, which nothing here does.
	 */
	public void refreshUserInfoCache(UserInfo userInfo)
	{
		if (userInfo != null && userInfo.getUserId() != null)
		{
			RongContext.getInstance().putUserInfo(userInfo);
		}
	}

	public void refreshGroupInfoCache(Group group)
	{
		if (group != null && group.getId() != null)
		{
			RongContext.getInstance().putGroupInfo(group);
		}
	}

	public void startPrivateChat(Context context, String targetUserId, String title)
	{
		startConversation(context, "private", targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title)
	{
		startConversation(context, "group", targetGroupId, title);
	}

	private static void startConversation(Context context, String type, String targetId, String title)
	{
		if (context == null || targetId == null)
		{
			throw new IllegalArgumentException("context and targetId are required");
		}
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversation").appendPath(type)
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
