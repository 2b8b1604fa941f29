/*
 * Carries one friend request or response: the local row id, both user ids, the request text and
 * extra, its time, a read flag and an operation type. It is a plain Serializable bean whose
 * setters store each value as given, without checks.
 */
package com.quarevo.message;

import java.io.Serializable;

/**
 * @说明：好友申请及其响应，对应表 ContactNotificationMessageDB
 */
public class PushContactNotificationMessage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to the fields; changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 本地sqlite数据库表ID */
	private int _id;

	/** 当前请求用户ID */
	private String user_id;

	/** 对方用户ID */
	private String target_id;

	/** 请求内容 */
	private String message_content;

	/** 附加字段 */
	private String message_extra;

	/** 请求时间 */
	private long message_time;

	/** 消息是否已读 */
	private int message_read_status;

	/** 操作类型，见 PushContactNotificationMessageOperationType */
	private int operation_type;


	/**
	 * Returns 0 until set_id is called, since an int field starts at 0; nothing in this class
	 * fills in the row id.
	 */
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


	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}


	public String getMessage_extra() {
		return message_extra;
	}

	public void setMessage_extra(String message_extra) {
		this.message_extra = message_extra;
	}


	public long getMessage_time() {
		return message_time;
	}

	public void setMessage_time(long message_time) {
		this.message_time = message_time;
	}


	public int getMessage_read_status() {
		return message_read_status;
	}

	public void setMessage_read_status(int message_read_status) {
		this.message_read_status = message_read_status;
	}


	public int getOperation_type() {
		return operation_type;
	}

	public void setOperation_type(int operation_type) {
		this.operation_type = operation_type;
	}

}
