/*
 * Keeps RongIM's cached user and group details in step with the app. It pushes the logged-in user
 * and stored friends into the user cache, and fetches hall data from the server to name and
 * picture group conversations. Every group it sets is recorded in LMyDBUtil. refreshAllUser and
 * getGroupInfo return without action when no user is logged in. getGroupInfo returns at once, and
 * the cache is updated later in the FinalHttp success callback.
 */
package com.eldero.qf.util;

import android.net.Uri;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.model.AncestralManageModeLlist;
import com.eldero.qf.ui.model.AncestralManageModel;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.aes.AES;
import com.google.gson.Gson;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 融云用户、群组信息的刷新与退出
 */
public class RongIMUtil
{
	/**
	 * Created lazily; getInstance is synchronized so two threads never build two instances.
	 */
	private static RongIMUtil instance;

	public static synchronized RongIMUtil getInstance()
	{
		if (instance == null)
		{
			instance = new RongIMUtil();
		}
		return instance;
	}

	/**
	 * 刷新自己和所有好友的昵称、头像
	 */
	public void refreshAllUser()
	{
		UserModel me = MApplication.getInstance().getUser_2();
		if (me == null)
		{
			return;
		}
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(me.user_id, me.user_nick_name, uri(me.user_head_photo)));
		// Friends come from the local database for this user id, not from the server.
		List<FriendModel> friends = new FriendDBDaoImp(MApplication.getInstance()).queryFriendList(me.user_id);
		for (FriendModel friend : friends)
		{
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(friend.getUser_id(), friend.getUser_nick_name(), uri(friend.getUser_head_photo())));
		}
	}

	/**
	 * 刷新好友信息并给新好友发一条打招呼消息
	 */
	public void refreshAllUserAndSendDef(String userId)
	{
		refreshAllUser();
		// Sent after the refresh. No callbacks are passed, so nothing here learns whether the send
		// succeeded.
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, userId,
				TextMessage.obtain("我们已经是好友了，开始聊天吧！"), null, null, null);
	}

	/**
	 * 刷新会话列表中所有群组的名称和头像
	 */
	public void refreshExistGroupHead()
	{
		for (Conversation conversation : RongIM.getInstance().getRongIMClient().getConversationList())
		{
			// Private chats are skipped; each group conversation starts its own server request.
			if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP))
			{
				getGroupInfo(conversation.getTargetId());
			}
		}
	}

	/**
	 * 会话输入区的扩展设置：本客户端的会话界面只有文字输入，无需设置
	 */
	public void setAllConversationInput()
	{
	}

	/**
	 * 从服务器取宗祠（群组）信息并刷新
	 */
	public void getGroupInfo(final String groupId)
	{
		UserModel me = MApplication.getInstance().getUser_2();
		if (me == null)
		{
			return;
		}
		AjaxParams params = new AjaxParams();
		try
		{
			JSONObject json = new JSONObject();
			json.put("action", "appAncestralHall/queryAncestralHallById");
			json.put("user_id_mongo", me._id);
			// The request body is the AES-encrypted JSON under the para key; the reply is
			// decrypted the same way.
			params.put("para", AES.encrypt(json.toString()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		new FinalHttp().post(MApplication.SERVER_URL + "/appRoute/route", params, new AjaxCallBack<String>()
		{
			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				try
				{
					AncestralManageModeLlist halls = new Gson().fromJson(AES.decrypt(t), AncestralManageModeLlist.class);
					for (AncestralManageModel hall : halls.getList())
					{
						// Ids are compared as text, so ancestral_myid 12 matches groupId "12". A
						// surname of 李 names the group 李氏宗祠(群).
						if (groupId.equals("" + hall.getAncestral_myid()))
						{
							setGroup(new Group(groupId, hall.getAncestral_hall_surname() + "氏宗祠(群)", uri(hall.getAncestral_hall_external_img())));
						}
					}
				}
				catch (Exception e)
				{
					// An undecryptable reply, bad JSON or a null list all end here and leave the
					// cache unchanged.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置群组及其成员信息
	 */
	public void setGroupRongUser(List<FriendModel> list, Group group)
	{
		setGroup(group);
		// A null member list still sets the group itself.
		if (list != null)
		{
			for (FriendModel member : list)
			{
				RongIM.getInstance().refreshUserInfoCache(new UserInfo(member.getUser_id(), member.getUser_nick_name(), uri(member.getUser_head_photo())));
			}
		}
	}

	public void logout()
	{
		RongIM.getInstance().getRongIMClient().logout();
	}

	private void setGroup(Group group)
	{
		RongIM.getInstance().refreshGroupInfoCache(group);
		// Records the id so that LMyDBUtil lists the group as known; addDBGroupInfo also ignores
		// duplicates.
		if (!LMyDBUtil.getInstance().getDBGroupInfo().contains(group.getId()))
		{
			LMyDBUtil.getInstance().addDBGroupInfo(group.getId());
		}
	}

	private static Uri uri(String url)
	{
		// Keeps a missing picture as null instead of parsing it.
		return url == null ? null : Uri.parse(url);
	}
}
