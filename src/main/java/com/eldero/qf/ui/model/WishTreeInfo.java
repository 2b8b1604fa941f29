/*
 * Holds the details of one private wish tree: a long id, an image string, a name and a password.
 * Each is behind a plain getter and setter with no checks.
 */
package com.eldero.qf.ui.model;

/**
 * 创建许愿树信息
 * 
 */
public class WishTreeInfo {
	/**
	 * The id is a long, unlike the int wish_tree_id in WishModel, so narrowing it to that field
	 * loses values above 2147483647.
	 */
	private long private_wish_tree_id;
	private String private_wish_tree_img;
	private String private_wish_tree_name;
	private String private_wish_tree_password;

	public long getPrivate_wish_tree_id() {
		return private_wish_tree_id;
	}

	public void setPrivate_wish_tree_id(long private_wish_tree_id) {
		this.private_wish_tree_id = private_wish_tree_id;
	}

	public String getPrivate_wish_tree_img() {
		return private_wish_tree_img;
	}

	public void setPrivate_wish_tree_img(String private_wish_tree_img) {
		this.private_wish_tree_img = private_wish_tree_img;
	}

	public String getPrivate_wish_tree_name() {
		return private_wish_tree_name;
	}

	public void setPrivate_wish_tree_name(String private_wish_tree_name) {
		this.private_wish_tree_name = private_wish_tree_name;
	}

	public String getPrivate_wish_tree_password() {
		return private_wish_tree_password;
	}

	public void setPrivate_wish_tree_password(String private_wish_tree_password) {
		this.private_wish_tree_password = private_wish_tree_password;
	}
}
