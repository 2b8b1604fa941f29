/*
 * Serializable record for one message with numeric ids and statuses, sender and target ids, text
 * content, a media url and path, two extra strings and a user id. Every field is a primitive or a
 * String, so default Java serialization writes them all without custom code. The accessors only
 * read or assign, so int fields stay 0 and Strings stay null until set.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
	/**
	 * Fixed at 1, so forms serialized earlier still match this class after compatible changes;
	 * changing the value makes those forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int _id;
	
	private int msg_id;
	
	/**
	 * The only long among the message fields; every other numeric field is an int.
	 */
	private long msg_data;
	
	private int msg_type;
	
	private String msg_from_id;
	
	private String msg_target_id;
	
	private String msg_content;
	
	private String msg_media_url;
	
	private String msg_media_path;
	
	private int msg_send_status;
	
	private int msg_read_status;
	
	private int msg_audio_read_status;
	
	private int msg_audio_length;
	
	private int msg_group_id;
	
	private int msg_conversation_type;
	
	/**
	 * Both extra fields are free-form Strings that nothing here parses; their contents are left to
	 * whoever sets and reads them.
	 */
	private String msg_extra;
	
	private String msg_user_extra;
	
	private String user_id;
	
	/**
	 * Explicit no-argument constructor that sets nothing. With no other constructor declared it
	 * behaves like the default one, and it stays available if other constructors are added.
	 */
	public PushMessage(){
		
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public long getMsg_data() {
		return msg_data;
	}

	public void setMsg_data(long msg_data) {
		this.msg_data = msg_data;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_from_id() {
		return msg_from_id;
	}

	public void setMsg_from_id(String msg_from_id) {
		this.msg_from_id = msg_from_id;
	}

	public String getMsg_target_id() {
		return msg_target_id;
	}

	public void setMsg_target_id(String msg_target_id) {
		this.msg_target_id = msg_target_id;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getMsg_media_url() {
		return msg_media_url;
	}

	public void setMsg_media_url(String msg_media_url) {
		this.msg_media_url = msg_media_url;
	}

	public String getMsg_media_path() {
		return msg_media_path;
	}

	public void setMsg_media_path(String msg_media_path) {
		this.msg_media_path = msg_media_path;
	}

	public int getMsg_send_status() {
		return msg_send_status;
	}

	public void setMsg_send_status(int msg_send_status) {
		this.msg_send_status = msg_send_status;
	}

	public int getMsg_read_status() {
		return msg_read_status;
	}

	public void setMsg_read_status(int msg_read_status) {
		this.msg_read_status = msg_read_status;
	}

	public int getMsg_audio_read_status() {
		return msg_audio_read_status;
	}

	public void setMsg_audio_read_status(int msg_audio_read_status) {
		this.msg_audio_read_status = msg_audio_read_status;
	}

	public int getMsg_audio_length() {
		return msg_audio_length;
	}

	public void setMsg_audio_length(int msg_audio_length) {
		this.msg_audio_length = msg_audio_length;
	}

	public int getMsg_group_id() {
		return msg_group_id;
	}

	public void setMsg_group_id(int msg_group_id) {
		this.msg_group_id = msg_group_id;
	}

	public int getMsg_conversation_type() {
		return msg_conversation_type;
	}

	public void setMsg_conversation_type(int msg_conversation_type) {
		this.msg_conversation_type = msg_conversation_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMsg_extra() {
		return msg_extra;
	}

	public void setMsg_extra(String msg_extra) {
		this.msg_extra = msg_extra;
	}

	public String getMsg_user_extra() {
		return msg_user_extra;
	}

	public void setMsg_user_extra(String msg_user_extra) {
		this.msg_user_extra = msg_user_extra;
	}

	/**
	 * Static accessor for the fixed UID, not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
