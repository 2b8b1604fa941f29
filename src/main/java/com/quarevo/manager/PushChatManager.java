/*
 * Holds the messages of the open private chat in a shared static list. The list is filled with the
 * first page from the DAO, then changed in place as messages are sent, acknowledged or loaded from
 * older pages.
 */
package com.quarevo.manager;

import android.text.TextUtils;

import com.quarevo.db.ChatMessageDao;
import com.quarevo.message.PushMessage;
import com.quarevo.utils.PushChatConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：消息本地控制类
 * </p>
 */
public class PushChatManager {
	public static List<PushMessage> chat_pool = new ArrayList<PushMessage>();


	public static List<PushMessage> initPushChatManager(String user_id,String target_id,ChatMessageDao chatMessageDao){
		// With an empty user id or target id, the list is left as it was.
		if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(target_id)) {
		} else {
			// Offset 0 with PushChatConfig.PAGE rows gives the first page.
			chat_pool =  chatMessageDao.queryPrivateChatMessageList(user_id, target_id, 0, PushChatConfig.PAGE);

		}
		return chat_pool;
	}

	/**
	 * 添加一条消息
	 *
	 * @param chatEntity
	 * @return
	 */

	public static List<PushMessage> addPushMessage(PushMessage  chatEntity) {
		chat_pool.add(chatEntity);
		return chat_pool;
	}

	/**
	 * 修改消息状态
	 *
	 * @param _id
	 *
	 * @param msg_send_status
	 * @return
	 */

	public static List<PushMessage> upDataSendStatusBy_Id(int _id, int msg_send_status) {

		for (PushMessage PushMessage : chat_pool) {
			if (PushMessage.get_id() == _id) {
				PushMessage.setMsg_send_status(msg_send_status);
				break;
			}
		}
		return chat_pool;
	}

	/**
	 * 修改本地消息对应于服务器消息
	 *
	 * @param _id
	 *
	 *            对应于本地消息
	 * @param msg_id
	 * @return
	 */

	public static List<PushMessage> upDataMsgIdBy_Id(int _id, int msg_id) {

		for (PushMessage PushMessage : chat_pool) {
			if (PushMessage.get_id() == _id) {
				PushMessage.setMsg_id(msg_id);
				break;
			}
		}
		return chat_pool;
	}

	/**
	 * 在顶部添加一个集合
	 */
	public static List<PushMessage> addFirstChatEntity(List<PushMessage> chatMessageList) {
		for (PushMessage chatMessageEntity : chatMessageList) {
			// Inserting each item at index 0 reverses its order: adding [a, b, c] leaves the list
			// starting c, b, a.
			chat_pool.add(0, chatMessageEntity);
		}
		return chat_pool;
	}
}
