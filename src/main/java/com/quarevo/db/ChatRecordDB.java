/*
 * Holds only string constants: the chat record table's name and the names of its columns, to be
 * used when building SQL for that table; there are no methods or state.
 */
package com.quarevo.db;

/**
 * Class describe: 聊天记录 存放用户单聊 、 群聊的记录列表
 */
public class ChatRecordDB {

	public static final String _NAME = "chatrecord"; // 表的名字

	public static final String _ID = "_id"; // ID

	public static final String USER_ID = "user_id";
	public static final String TARGET_ID = "target_id";
	public static final String GROUP_ID = "group_id";
	public static final String MESSAGE_TYPE = "message_type";
	public static final String MESSAGE_CONTENT = "message_content";
	public static final String MESSAGE_TIME = "message_time";
	public static final String UP_TIME = "up_time";
	public static final String USER_READED = "user_readed";
	public static final String NEW_MESSGAE_COUNT = "new_messgae_count";
	public static final String CONVERSATION_TYPE = "conversation_type";

}
