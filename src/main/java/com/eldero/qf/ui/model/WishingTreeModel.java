/*
 * Describes one wish tree together with its owner and builder, as a Serializable holder of twelve
 * fields with getters and setters and no logic. It overlaps WishingManageModel, but it stores the
 * add time as a String and adds a nickname, a user id, a builder id and a url.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

/**
 * 祈愿树  模型
 * 
 */
public class WishingTreeModel implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts streams written by any version of this class.
	 * Adding or removing a field leaves old streams reading with default values, and retyping a
	 * field makes them fail.
	 */
	private static final long serialVersionUID = 1L;

	private String user_nick_name;

	private int private_wish_tree_id;

	private String private_wish_tree_name;

	private String private_wish_tree_info;

	private int private_wish_tree_clicks;

	/**
	 * A String here, unlike the int add time in WishingManageModel, and the class never parses or
	 * checks its format.
	 */
	private String private_wish_tree_add_time;

	private String private_wish_tree_music;
	
	private String private_wish_tree_password;

	private String private_wish_tree_img;

	// 用户id
	private int user_id;
	
	// 建造者
	private int builder_id; 
	
	/**
	 * Not present in WishingManageModel, and nothing here ties it to the img field, so each of the
	 * two must be set separately.
	 */
	private String url;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPrivate_wish_tree_id() {
		return private_wish_tree_id;
	}

	public void setPrivate_wish_tree_id(int private_wish_tree_id) {
		this.private_wish_tree_id = private_wish_tree_id;
	}

	public String getPrivate_wish_tree_name() {
		return private_wish_tree_name;
	}

	public void setPrivate_wish_tree_name(String private_wish_tree_name) {
		this.private_wish_tree_name = private_wish_tree_name;
	}

	public String getPrivate_wish_tree_info() {
		return private_wish_tree_info;
	}

	public void setPrivate_wish_tree_info(String private_wish_tree_info) {
		this.private_wish_tree_info = private_wish_tree_info;
	}

	public int getPrivate_wish_tree_clicks() {
		return private_wish_tree_clicks;
	}

	public void setPrivate_wish_tree_clicks(int private_wish_tree_clicks) {
		this.private_wish_tree_clicks = private_wish_tree_clicks;
	}

	public String getPrivate_wish_tree_add_time() {
		return private_wish_tree_add_time;
	}

	public void setPrivate_wish_tree_add_time(String private_wish_tree_add_time) {
		this.private_wish_tree_add_time = private_wish_tree_add_time;
	}

	public String getPrivate_wish_tree_music() {
		return private_wish_tree_music;
	}

	public void setPrivate_wish_tree_music(String private_wish_tree_music) {
		this.private_wish_tree_music = private_wish_tree_music;
	}

	public String getPrivate_wish_tree_password() {
		return private_wish_tree_password;
	}

	public void setPrivate_wish_tree_password(String private_wish_tree_password) {
		this.private_wish_tree_password = private_wish_tree_password;
	}

	public String getPrivate_wish_tree_img() {
		return private_wish_tree_img;
	}

	public void setPrivate_wish_tree_img(String private_wish_tree_img) {
		this.private_wish_tree_img = private_wish_tree_img;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * Kept apart from user_id: the class neither requires the two to match nor fills one from the
	 * other, and both read 0 until set.
	 */
	public int getBuilder_id() {
		return builder_id;
	}

	public void setBuilder_id(int builder_id) {
		this.builder_id = builder_id;
	}
	
	@Override
	public String toString() {
		// Lists the tree fields first, then nickname, user id, url and builder id, an order that
		// differs from the declarations. Null Strings print as null.
		return "WishingTreeModel [private_wish_tree_id="
				+ private_wish_tree_id + ", private_wish_tree_name="
				+ private_wish_tree_name + ", private_wish_tree_info="
				+ private_wish_tree_info + ", private_wish_tree_clicks="
				+ private_wish_tree_clicks + ", private_wish_tree_add_time="
				+ private_wish_tree_add_time + ", private_wish_tree_music="
				+ private_wish_tree_music + ", private_wish_tree_password="
				+ private_wish_tree_password + ", private_wish_tree_img="
				+ private_wish_tree_img + ", user_nick_name=" + user_nick_name
				+ ", user_id=" + user_id + ", url=" + url + ", builder_id=" + builder_id + "]";
	}
	
}
