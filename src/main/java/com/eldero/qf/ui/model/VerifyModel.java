/*
 * Holds a short user profile: a string _id, nickname, head photo, signature and account, plus an
 * int user_id. It has getters, setters and a toString.
 */
package com.eldero.qf.ui.model;

/**
 * 
 * 验证信息异常
 */
public class VerifyModel {

	private String _id;
	private String user_nick_name;
	private String user_head_photo;
	private String user_underwrite;
	/**
	 * An int, so it reads 0 when unset, and its type differs from the String user_id in UserModel.
	 */
	private int user_id;
	private String user_account;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public String getUser_head_photo() {
		return user_head_photo;
	}

	public void setUser_head_photo(String user_head_photo) {
		this.user_head_photo = user_head_photo;
	}

	public String getUser_underwrite() {
		return user_underwrite;
	}

	public void setUser_underwrite(String user_underwrite) {
		this.user_underwrite = user_underwrite;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; null strings appear as the text null because of
		// string concatenation.
		return "VerifyModel [_id=" + _id + ", user_nick_name=" + user_nick_name + ", user_head_photo=" + user_head_photo + ", user_underwrite=" + user_underwrite + ", user_id=" + user_id + ", user_account=" + user_account + "]";
	}
}
