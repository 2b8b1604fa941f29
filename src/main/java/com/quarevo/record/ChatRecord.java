/*
 * Holds one row of a user's conversation list: the other side, an optional group, the last
 * message's type, text and time, an update time, read and unread-count values, and the
 * conversation type. Besides plain getters and setters it is a Comparator over its own type, so
 * any instance can be handed to a sort to order records by up_time, newest first.
 */
package com.quarevo.record;

import java.io.Serializable;
import java.util.Comparator;

/**
 * @说明：会话记录（单聊、群聊的会话列表一行），对应表 ChatRecordDB
 */
public class ChatRecord implements Serializable, Comparator<ChatRecord> {

	/**
	 * Fixed so serialized records stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 本地sqlite数据库表ID */
	private int _id;

	/** 当前用户ID */
	private String user_id;

	/** 会话对方ID */
	private String target_id;

	/** 群组ID */
	private String group_id;

	/** 最后一条消息类型 */
	private int message_type;

	/** 最后一条消息内容 */
	private String message_content;

	/** 最后一条消息时间 */
	private String message_time;

	/** 会话更新时间 */
	private String up_time;

	/** 是否已读 */
	private int user_readed;

	/** 未读消息数 */
	private int new_messgae_count;

	/** 会话类型 */
	private int conversation_type;


	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}


	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}


	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}


	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}


	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}


	public String getMessage_time() {
		return message_time;
	}

	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}


	public String getUp_time() {
		return up_time;
	}

	public void setUp_time(String up_time) {
		this.up_time = up_time;
	}


	public int getUser_readed() {
		return user_readed;
	}

	public void setUser_readed(int user_readed) {
		this.user_readed = user_readed;
	}


	public int getNew_messgae_count() {
		return new_messgae_count;
	}

	public void setNew_messgae_count(int new_messgae_count) {
		this.new_messgae_count = new_messgae_count;
	}


	public int getConversation_type() {
		return conversation_type;
	}

	public void setConversation_type(int conversation_type) {
		this.conversation_type = conversation_type;
	}


	/** 按更新时间倒序，最新的会话在前 */
	@Override
	public int compare(ChatRecord lhs, ChatRecord rhs) {
		// The comparison ignores this instance. Swapping rhs and lhs gives descending order: with
		// lhs up_time "200" and rhs "100", 100 compared with 200 gives -1, so lhs sorts first.
		return Long.valueOf(time(rhs.up_time)).compareTo(time(lhs.up_time));
	}

	/**
	 * Parses a time string as a long; a null or non-numeric value throws inside Long.parseLong and
	 * is treated as 0, so such records sort after every record with a positive time.
	 */
	private static long time(String t) {
		try {
			return Long.parseLong(t);
		} catch (Exception e) {
			return 0;
		}
	}
}
