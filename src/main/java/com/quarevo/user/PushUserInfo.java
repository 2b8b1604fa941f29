/*
 * Keeps one user's cached profile, namely the local row id, the user id, a nickname and an icon
 * value, exposed through plain getters and setters and Serializable so it can be passed or stored
 * whole.
 */
package com.quarevo.user;

import java.io.Serializable;

/**
 * @说明：缓存的用户昵称、头像，对应表 UserInfoDB
 */
public class PushUserInfo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 本地sqlite数据库表ID */
	private int _id;

	/** 用户ID */
	private String user_id;

	/** 昵称 */
	private String user_name;

	/** 头像 */
	private String user_icon;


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


	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

}
