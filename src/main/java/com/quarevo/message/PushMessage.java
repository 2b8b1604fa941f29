package com.quarevo.message;

import java.io.Serializable;

/**
 * @说明：消息bean
 */
public class PushMessage implements Serializable {

	/**序列化ID*/
	private static final long serialVersionUID = 1L;

	/** 本地sqlite数据库表ID */
	private int _id;

	/** 消息id */
	private int msg_id;

	/** 消息时间 */
	private long msg_data;

	/** 消息类型 */
	private int msg_type;

	/** 发送方id */
	private String msg_from_id;

	/** 接收方id */
	private String msg_target_id;

	/** 文本消息内容 */
	private String msg_content;

	/** 图片消息远程地址 */
	private String msg_media_url;

	/**图片消息本地地址*/
	private String msg_media_path;

	/** 扩展字段 */
	private String msg_extra;

	/**消息发送状态*/
	private int msg_send_status;

	/** 文本消息已读状态 */
	private int msg_read_status;

	/** 音频消息已读状态 */
	private int msg_audio_read_status;

	/** 音频消息时长 */
	private int msg_audio_length;

	/**所属组ID*/
	private int msg_group_id;

	/**对话类型*/
	private int msg_conversation_type;

	/**用户ID*/
	private String user_id;

	/** 扩展字段 */
	private String msg_user_extra;

	/**
	 * @return the _id
	 */
	public int get_id() {
		// Local row id in the sqlite table, separate from msg_id; it is 0 until set, and nothing
		// here assigns it.
		return _id;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @return the msg_id
	 */
	public int getMsg_id() {
		// Message id; set and returned as given, with no check for uniqueness or sign.
		return msg_id;
	}

	/**
	 * @param msg_id the msg_id to set
	 */
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	/**
	 * @return the msg_data
	 */
	public long getMsg_data() {
		// Despite the name, this holds the message time as a long; this class sets no unit or
		// epoch.
		return msg_data;
	}

	/**
	 * @param msg_data the msg_data to set
	 */
	public void setMsg_data(long msg_data) {
		this.msg_data = msg_data;
	}

	/**
	 * @return the msg_type
	 */
	public int getMsg_type() {
		// Expected to hold one of the negative PushMessageType codes (-1 to -7); any int is
		// accepted as stored.
		return msg_type;
	}

	/**
	 * @param msg_type the msg_type to set
	 */
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	/**
	 * @return the msg_from_id
	 */
	public String getMsg_from_id() {
		// Sender id as a String; null until set, and toString prints it as "null".
		return msg_from_id;
	}

	/**
	 * @param msg_from_id the msg_from_id to set
	 */
	public void setMsg_from_id(String msg_from_id) {
		this.msg_from_id = msg_from_id;
	}

	/**
	 * @return the msg_target_id
	 */
	public String getMsg_target_id() {
		return msg_target_id;
	}

	/**
	 * @param msg_target_id the msg_target_id to set
	 */
	public void setMsg_target_id(String msg_target_id) {
		this.msg_target_id = msg_target_id;
	}

	/**
	 * @return the msg_content
	 */
	public String getMsg_content() {
		// Text body; for non-text types it may stay null, and toString prints that as "null".
		return msg_content;
	}

	/**
	 * @param msg_content the msg_content to set
	 */
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	/**
	 * @return the msg_media_url
	 */
	public String getMsg_media_url() {
		return msg_media_url;
	}

	/**
	 * @param msg_media_url the msg_media_url to set
	 */
	public void setMsg_media_url(String msg_media_url) {
		// Remote media address, kept apart from msg_media_path so a message can carry both the
		// server and the local copy.
		this.msg_media_url = msg_media_url;
	}

	/**
	 * @return the msg_media_path
	 */
	public String getMsg_media_path() {
		return msg_media_path;
	}

	/**
	 * @param msg_media_path the msg_media_path to set
	 */
	public void setMsg_media_path(String msg_media_path) {
		this.msg_media_path = msg_media_path;
	}

	/**
	 * @return the msg_extra
	 */
	public String getMsg_extra() {
		return msg_extra;
	}

	/**
	 * @param msg_extra the msg_extra to set
	 */
	public void setMsg_extra(String msg_extra) {
		this.msg_extra = msg_extra;
	}

	/**
	 * @return the msg_send_status
	 */
	public int getMsg_send_status() {
		return msg_send_status;
	}

	/**
	 * @param msg_send_status the msg_send_status to set
	 */
	public void setMsg_send_status(int msg_send_status) {
		// Expected to hold a PushMessageSendStatus code (-1 sending, -2 succeeded, -3 failed); an
		// unset field reads 0, which matches none of them.
		this.msg_send_status = msg_send_status;
	}

	/**
	 * @return the msg_read_status
	 */
	public int getMsg_read_status() {
		return msg_read_status;
	}

	/**
	 * @param msg_read_status the msg_read_status to set
	 */
	public void setMsg_read_status(int msg_read_status) {
		// Text read state, expected to hold a PushMessageReadStatus code; a default 0 means
		// neither read nor unread.
		this.msg_read_status = msg_read_status;
	}

	/**
	 * @return the msg_audio_read_status
	 */
	public int getMsg_audio_read_status() {
		return msg_audio_read_status;
	}

	/**
	 * @param msg_audio_read_status the msg_audio_read_status to set
	 */
	public void setMsg_audio_read_status(int msg_audio_read_status) {
		// Audio read state, tracked apart from msg_read_status so a voice message can be marked
		// seen while its audio stays unplayed or failed.
		this.msg_audio_read_status = msg_audio_read_status;
	}

	/**
	 * @return the msg_audio_length
	 */
	public int getMsg_audio_length() {
		return msg_audio_length;
	}

	/**
	 * @param msg_audio_length the msg_audio_length to set
	 */
	public void setMsg_audio_length(int msg_audio_length) {
		this.msg_audio_length = msg_audio_length;
	}

	/**
	 * @return the msg_group_id
	 */
	public int getMsg_group_id() {
		return msg_group_id;
	}

	/**
	 * @param msg_group_id the msg_group_id to set
	 */
	public void setMsg_group_id(int msg_group_id) {
		// Group id as an int, while sender and target ids are Strings; the two kinds of id cannot
		// be compared directly.
		this.msg_group_id = msg_group_id;
	}

	/**
	 * @return the msg_conversation_type
	 */
	public int getMsg_conversation_type() {
		return msg_conversation_type;
	}

	/**
	 * @param msg_conversation_type the msg_conversation_type to set
	 */
	public void setMsg_conversation_type(int msg_conversation_type) {
		// Expected to hold PushMessageConversationType.PRIVATE_TYPE (-1) or GROUP_TYPE (-2); an
		// unset field reads 0.
		this.msg_conversation_type = msg_conversation_type;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the msg_user_extra
	 */
	public String getMsg_user_extra() {
		return msg_user_extra;
	}

	/**
	 * @param msg_user_extra the msg_user_extra to set
	 */
	public void setMsg_user_extra(String msg_user_extra) {
		this.msg_user_extra = msg_user_extra;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor for the serialization id; changing that value makes earlier serialized
		// instances unreadable.
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Lists every field, including content and ids, so calls that log it also log the message
		// text.
		return "PushMessage [_id=" + _id + ", msg_id=" + msg_id + ", msg_data="
				+ msg_data + ", msg_type=" + msg_type + ", msg_from_id="
				+ msg_from_id + ", msg_target_id=" + msg_target_id
				+ ", msg_content=" + msg_content + ", msg_media_url="
				+ msg_media_url + ", msg_media_path=" + msg_media_path
				+ ", msg_extra=" + msg_extra + ", msg_send_status="
				+ msg_send_status + ", msg_read_status=" + msg_read_status
				+ ", msg_audio_read_status=" + msg_audio_read_status
				+ ", msg_audio_length=" + msg_audio_length + ", msg_group_id="
				+ msg_group_id + ", msg_conversation_type="
				+ msg_conversation_type + ", user_id=" + user_id
				+ ", msg_user_extra=" + msg_user_extra + "]";
	}
}
