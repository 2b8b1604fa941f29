/*
 * Holds the chat message table's name in _NAME and each of its column names as a public string
 * constant, so that table creation, queries and updates elsewhere all share one spelling of every
 * name. The class has no state and no methods, and a column is added or renamed only by editing
 * its constant here.
 */
package com.quarevo.db;

/**
 * Class describe: 聊天消息表，列名与 PushMessage 的字段同名
 */
public class ChatMessageDB {
	public static final String _NAME = "chatmessage"; // 表的名字
	public static final String _ID = "_id"; // ID
	public static final String MSG_ID = "msg_id";
	public static final String MSG_DATA = "msg_data";
	public static final String MSG_TYPE = "msg_type";
	public static final String MSG_FROM_ID = "msg_from_id";
	public static final String MSG_TARGET_ID = "msg_target_id";
	public static final String MSG_CONTENT = "msg_content";
	public static final String MSG_MEDIA_URL = "msg_media_url";
	public static final String MSG_MEDIA_PATH = "msg_media_path";
	public static final String MSG_EXTRA = "msg_extra";
	public static final String MSG_SEND_STATUS = "msg_send_status";
	public static final String MSG_READ_STATUS = "msg_read_status";
	public static final String MSG_AUDIO_READ_STATUS = "msg_audio_read_status";
	public static final String MSG_AUDIO_LENGTH = "msg_audio_length";
	public static final String MSG_GROUP_ID = "msg_group_id";
	public static final String MSG_CONVERSATION_TYPE = "msg_conversation_type";
	public static final String USER_ID = "user_id";
	public static final String MSG_USER_EXTRA = "msg_user_extra";
}
