/*
 * Declares the operations on stored chat messages: insert a PushMessage, read a private
 * conversation page by page, change one column of one row, switch read states, count unread
 * messages and delete. Only the contract is here; the SQL lives in an implementation.
 */
package com.quarevo.db;

import com.quarevo.message.PushMessage;

import java.util.List;

/**
 * 类描述：聊天消息表dao接口
 */
public interface ChatMessageDao {
	/** 插入一条消息，返回行号，失败返回-1 */
	public long insertPushMessage(PushMessage msg);

	/** 分页查询单聊消息 */
	public List<PushMessage> queryPrivateChatMessageList(String userId, String target_id, long lastMessageId, int page);

	/** 按ID修改消息的某一列 */
	public int upDataChatMessageBy_Id(int Id, String stringTag, String stringValue);

	/**
	 * Same single-row update as the overload above, for a column whose new value is an int.
	 */
	public int upDataChatMessageBy_Id(int _id, String stringTag, int stringValue);

	/** 修改单聊消息的已读状态 */
	public int upDataReadStateForPivate(String userId, String target_id, int oldState, int newState);

	/** 单聊未读消息数 */
	public int queryPivateChatUnReadCount(String userId, String target_id);

	public int deleteMessage(String userId, String from_id, String target_id);

	public int deleteMessageAll(String userId, String from_id, String target_id);
}
