package com.quarevo.db;

import com.quarevo.message.PushMessage;
import com.quarevo.record.ChatRecord;

import java.util.List;

/**
 * Class describe:最近聊天记录列表
 */
public interface ChatRecordDao {

	/**
	 * 添加单聊列表
	 * 
	 * @param message
	 *            : PushMessage
	 * @param count
	 *            新消息的条数
	 * @param flag
	 *            true 回话列表 显示， false 不显示
	 */
	public long insertPrivateChatRecord(PushMessage message, int count, boolean flag);

	/**
	 * 更新 单聊聊天记录
	 * 
	 * @param count
	 *            新消息的条数
	 * @return The number of rows affected
	 */
	public int upDataPrivateChatRecord(PushMessage message, int count, boolean flag);

	/**
	 * 更新 消息提示的条数
	 * 
	 * @param unReadCount
	 *            未读消息的条数
	 * @return The number of rows affected
	 */
	public int upDataPrivateChatRecordCount(String user_id, String target_id, int unReadCount);

	/**
	 * Returns every chat record stored for user_id.
	 */
	public List<ChatRecord> queryChatRecordList(String user_id);

	/**
	 * Private chat record with target_id (this user is login)
	 * 
	 * @param user_id the current user's user_id
	 */
	public int queryPrivateChatRecord(String user_id, String target_id);

	/**
	 * Return the Chat record by id (this user is login)
	 */
	public ChatRecord queryChatRecordById(long _id);

	/**
	 * Delete the chat_records (this user is login)
	 */
	public int deleteRecord(String user_id, String targetId);

	/**
	 * Delete the chat_records for friend and chatmessage (this user is login)
	 */
	public int deleteRecordAll(String user_id, String targetId);

}
