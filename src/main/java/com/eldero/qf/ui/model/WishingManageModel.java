/*
 * Holds one wish tree's management record as eight plain fields with getters and setters and no
 * other logic. No value is validated, copied or derived, and each setter simply replaces its
 * field. Unlike WishingTreeModel, which carries a similar set of fields, it does not implement
 * Serializable.
 */
package com.eldero.qf.ui.model;

/**
 * 祈愿树 管理 模型
 * 
 */
public class WishingManageModel {
	/**
	 * Until a setter runs, the int fields read as 0 and the String fields as null, so an id of 0
	 * cannot be told apart from one that was never set.
	 */
	private int    private_wish_tree_id;
	private String private_wish_tree_name;
	private String private_wish_tree_info;
	private int    private_wish_tree_clicks;
	/**
	 * Stored as an int here, while WishingTreeModel keeps its add time as a String, so moving a
	 * value between the two classes needs an explicit conversion.
	 */
	private int    private_wish_tree_add_time;
	private String private_wish_tree_music;
	private String private_wish_tree_password;
	private String private_wish_tree_img ;
	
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
	public int getPrivate_wish_tree_add_time() {
		return private_wish_tree_add_time;
	}
	public void setPrivate_wish_tree_add_time(int private_wish_tree_add_time) {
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
	@Override
	public String toString() {
		// Prints all eight fields in declaration order, and a null field appears as the text null.
		return "WishingManageModel [private_wish_tree_id="
				+ private_wish_tree_id + ", private_wish_tree_name="
				+ private_wish_tree_name + ", private_wish_tree_info="
				+ private_wish_tree_info + ", private_wish_tree_clicks="
				+ private_wish_tree_clicks + ", private_wish_tree_add_time="
				+ private_wish_tree_add_time + ", private_wish_tree_music="
				+ private_wish_tree_music + ", private_wish_tree_password="
				+ private_wish_tree_password + ", private_wish_tree_img="
				+ private_wish_tree_img + "]";
	}
}
