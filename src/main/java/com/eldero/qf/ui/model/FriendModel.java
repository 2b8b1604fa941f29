/*
 * Holds one friend entry as a BaseModel subclass: identifiers, nickname, head photo, name tag,
 * underwrite text and an isHeadView flag, each reached through a pass-through getter and setter
 * and printed together by toString.
 */
package com.eldero.qf.ui.model;

public class FriendModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Three identifiers sit side by side, int id, user_id and _id; nothing here links them, so
	 * each is set on its own.
	 */
	private int id;
	private String user_nick_name;
	private String user_id;
	private String user_head_photo;
	private String _id;
	private String user_name_tag;
	private String user_underwrite;
	/**
	 * Starts false. Its accessors are isHeadView and setHeadView, so bean introspection sees a
	 * property named headView, while the field itself is named isHeadView.
	 */
	private boolean isHeadView;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_head_photo() {
		return user_head_photo;
	}

	public void setUser_head_photo(String user_head_photo) {
		this.user_head_photo = user_head_photo;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUser_name_tag() {
		return user_name_tag;
	}

	public void setUser_name_tag(String user_name_tag) {
		this.user_name_tag = user_name_tag;
	}

	public String getUser_underwrite() {
		return user_underwrite;
	}

	public void setUser_underwrite(String user_underwrite) {
		this.user_underwrite = user_underwrite;
	}

	public boolean isHeadView() {
		return isHeadView;
	}

	public void setHeadView(boolean isHeadView) {
		this.isHeadView = isHeadView;
	}

	@Override
	public String toString() {
		return "FriendModel [id=" + id + ", user_nick_name=" + user_nick_name
				+ ", user_id=" + user_id + ", user_head_photo="
				+ user_head_photo + ", _id=" + _id + ", user_name_tag="
				+ user_name_tag + ", user_underwrite=" + user_underwrite
				+ ", isHeadView=" + isHeadView + "]";
	}

}
