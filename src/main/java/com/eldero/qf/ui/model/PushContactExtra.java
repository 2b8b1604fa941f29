/*
 * Data holder for user details carried with a contact push. Each field has a plain getter and
 * setter with no checks, and the class defines no toString.
 */
package com.eldero.qf.ui.model;

public class PushContactExtra {
	private String _id;
	private String user_id;
	private String user_head_photo;
	private String user_nick_name;
	private String user_underwrite;
	/**
	 * A long, and 0 until set.
	 */
	private long system_time;
	/**
	 * The only camelCase field; its accessors are getSourceUserId and setSourceUserId.
	 */
	private String sourceUserId;
	private boolean is_friend;// 是否是好友标识
	private String apply_info;//申请消息
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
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
	public String getUser_nick_name() {
		return user_nick_name;
	}
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	public String getUser_underwrite() {
		return user_underwrite;
	}
	public void setUser_underwrite(String user_underwrite) {
		this.user_underwrite = user_underwrite;
	}
	public long getSystem_time() {
		return system_time;
	}
	public void setSystem_time(long system_time) {
		this.system_time = system_time;
	}
	/**
	 * This boolean getter keeps the field's own name, is_friend, instead of adding a get or is
	 * prefix to it; the flag reads false until setIs_friend is called.
	 */
	public boolean is_friend() {
		return is_friend;
	}
	public void setIs_friend(boolean is_friend) {
		this.is_friend = is_friend;
	}
	public String getApply_info() {
		return apply_info;
	}
	public void setApply_info(String apply_info) {
		this.apply_info = apply_info;
	}
	public String getSourceUserId() {
		return sourceUserId;
	}
	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}
	
	

}
