package com.quarevo.message;

import java.io.Serializable;

/**
 * @说明：通知消息bean
 */

public class PushNotificationMessage implements Serializable {

	/** 序列化ID */
	private static final long serialVersionUID = 1L;

	/** 本地sqlite数据库表ID */
	private int _id;

	/** 消息id */
	private int notification_msg_id;

	/** 消息时间 */
	private long notification_msg_data;

	/** 消息类型 */
	private int notification_msg_type;

	/** 发送方id */
	private String notification_msg_from_id;

	/** 接受方id */
	private String notification_msg_target_id;

	/** 文本消息内容 */
	private String notification_msg_content;

	/** 图片消息远程地址 */
	private String notification_msg_media_url;

	/** 图片消息本地地址 */
	private String notification_msg_media_path;

	/** 扩展字段 */
	private String notification_msg_extra;

	/** 消息是否发送 */
	private int notification_msg_send_status;

	/** 文本消息是否已读 */
	private int notification_msg_read_status;

	/** 语音消息是否已读 */
	private int notification_msg_audio_read_status;

	/** 语音消息时长 */
	private int notification_msg_audio_length;

	/** 所属群组ID */
	private int notification_msg_group_id;

	/** 对话类型 */
	private int notification_msg_conversation_type;

	/** 用户ID */
	private String user_id;

	/**
	 * @return the _id
	 */
	public int get_id() {
		// Local sqlite row id; 0 until set, and distinct from notification_msg_id.
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @return the notification_msg_id
	 */
	public int getNotification_msg_id() {
		return notification_msg_id;
	}

	/**
	 * @param notification_msg_id
	 *            the notification_msg_id to set
	 */
	public void setNotification_msg_id(int notification_msg_id) {
		this.notification_msg_id = notification_msg_id;
	}

	/**
	 * @return the notification_msg_data
	 */
	public long getNotification_msg_data() {
		// Holds the notification time as a long despite the name; this class sets no unit.
		return notification_msg_data;
	}

	/**
	 * @param notification_msg_data
	 *            the notification_msg_data to set
	 */
	public void setNotification_msg_data(long notification_msg_data) {
		this.notification_msg_data = notification_msg_data;
	}

	/**
	 * @return the notification_msg_type
	 */
	public int getNotification_msg_type() {
		// Typed as int with no matching constant class here;
		// PushContactNotificationMessageOperationType codes are negative (-1 to -3).
		return notification_msg_type;
	}

	/**
	 * @param notification_msg_type
	 *            the notification_msg_type to set
	 */
	public void setNotification_msg_type(int notification_msg_type) {
		this.notification_msg_type = notification_msg_type;
	}

	/**
	 * @return the notification_msg_from_id
	 */
	public String getNotification_msg_from_id() {
		return notification_msg_from_id;
	}

	/**
	 * @param notification_msg_from_id
	 *            the notification_msg_from_id to set
	 */
	public void setNotification_msg_from_id(String notification_msg_from_id) {
		this.notification_msg_from_id = notification_msg_from_id;
	}

	/**
	 * @return the notification_msg_target_id
	 */
	public String getNotification_msg_target_id() {
		return notification_msg_target_id;
	}

	/**
	 * @param notification_msg_target_id
	 *            the notification_msg_target_id to set
	 */
	public void setNotification_msg_target_id(String notification_msg_target_id) {
		// Receiver id as a String; null until set, and no check compares it with user_id.
		this.notification_msg_target_id = notification_msg_target_id;
	}

	/**
	 * @return the notification_msg_content
	 */
	public String getNotification_msg_content() {
		return notification_msg_content;
	}

	/**
	 * @param notification_msg_content
	 *            the notification_msg_content to set
	 */
	public void setNotification_msg_content(String notification_msg_content) {
		this.notification_msg_content = notification_msg_content;
	}

	/**
	 * @return the notification_msg_media_url
	 */
	public String getNotification_msg_media_url() {
		return notification_msg_media_url;
	}

	/**
	 * @param notification_msg_media_url
	 *            the notification_msg_media_url to set
	 */
	public void setNotification_msg_media_url(String notification_msg_media_url) {
		this.notification_msg_media_url = notification_msg_media_url;
	}

	/**
	 * @return the notification_msg_media_path
	 */
	public String getNotification_msg_media_path() {
		return notification_msg_media_path;
	}

	/**
	 * @param notification_msg_media_path
	 *            the notification_msg_media_path to set
	 */
	public void setNotification_msg_media_path(String notification_msg_media_path) {
		this.notification_msg_media_path = notification_msg_media_path;
	}

	/**
	 * @return the notification_msg_extra
	 */
	public String getNotification_msg_extra() {
		return notification_msg_extra;
	}

	/**
	 * @param notification_msg_extra
	 *            the notification_msg_extra to set
	 */
	public void setNotification_msg_extra(String notification_msg_extra) {
		this.notification_msg_extra = notification_msg_extra;
	}

	/**
	 * @return the notification_msg_send_status
	 */
	public int getNotification_msg_send_status() {
		return notification_msg_send_status;
	}

	/**
	 * @param notification_msg_send_status
	 *            the notification_msg_send_status to set
	 */
	public void setNotification_msg_send_status(int notification_msg_send_status) {
		// Send state as an int; the PushMessageSendStatus codes are negative, so an unset 0
		// matches none of them.
		this.notification_msg_send_status = notification_msg_send_status;
	}

	/**
	 * @return the notification_msg_read_status
	 */
	public int getNotification_msg_read_status() {
		return notification_msg_read_status;
	}

	/**
	 * @param notification_msg_read_status
	 *            the notification_msg_read_status to set
	 */
	public void setNotification_msg_read_status(int notification_msg_read_status) {
		// Read state; PushContactNotificationMessageReadStatus holds -1 for read and -2 for
		// unread, while the default 0 is neither.
		this.notification_msg_read_status = notification_msg_read_status;
	}

	/**
	 * @return the notification_msg_audio_read_status
	 */
	public int getNotification_msg_audio_read_status() {
		return notification_msg_audio_read_status;
	}

	/**
	 * @param notification_msg_audio_read_status
	 *            the notification_msg_audio_read_status to set
	 */
	public void setNotification_msg_audio_read_status(int notification_msg_audio_read_status) {
		// Audio read state, kept separate from the text read state just as in PushMessage.
		this.notification_msg_audio_read_status = notification_msg_audio_read_status;
	}

	/**
	 * @return the notification_msg_audio_length
	 */
	public int getNotification_msg_audio_length() {
		return notification_msg_audio_length;
	}

	/**
	 * @param notification_msg_audio_length
	 *            the notification_msg_audio_length to set
	 */
	public void setNotification_msg_audio_length(int notification_msg_audio_length) {
		// Audio length as an int; this class sets no unit and no bounds.
		this.notification_msg_audio_length = notification_msg_audio_length;
	}

	/**
	 * @return the notification_msg_group_id
	 */
	public int getNotification_msg_group_id() {
		return notification_msg_group_id;
	}

	/**
	 * @param notification_msg_group_id
	 *            the notification_msg_group_id to set
	 */
	public void setNotification_msg_group_id(int notification_msg_group_id) {
		// Group id as an int; it has meaning only when the conversation type is the group code.
		this.notification_msg_group_id = notification_msg_group_id;
	}

	/**
	 * @return the notification_msg_conversation_type
	 */
	public int getNotification_msg_conversation_type() {
		return notification_msg_conversation_type;
	}

	/**
	 * @param notification_msg_conversation_type
	 *            the notification_msg_conversation_type to set
	 */
	public void setNotification_msg_conversation_type(int notification_msg_conversation_type) {
		// Expected to hold a PushMessageConversationType code (-1 private, -2 group).
		this.notification_msg_conversation_type = notification_msg_conversation_type;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// This class overrides no toString, so printing an instance shows only the class name and
		// hash.
		return serialVersionUID;
	}

}
