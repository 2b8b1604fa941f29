/*
 * Describes one wish entry. It holds ids for the entry, tree, item and user, and text for the
 * title, content and password. It also holds a click count, two type codes, layout numbers for
 * position, size and stacking, and time values. Each of the twenty fields has a plain getter and
 * setter that store values unchecked, and toString lists all twenty in declaration order. It
 * implements Serializable with a fixed version id.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class WishModel implements Serializable {
	/**
	 * Declaring the id explicitly stops the runtime from computing one from the class shape, so
	 * adding a field does not by itself make older serialized objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int wish_tree_materials_id;
	private int wish_tree_id;
	/**
	 * The add time is a String, while wish_tree_materials_end_time is an int, so comparing the two
	 * needs conversion. wish_tree_materials_add_time_show is a separate string, and nothing here
	 * derives it from this one.
	 */
	private String wish_tree_materials_add_time;
	private int materials_id;
	/**
	 * wish_user_id is an int, unlike the String user_id in UserModel.
	 */
	private int wish_user_id;
	private String wish_info;
	private String wish_title;
	/**
	 * Held as a plain String and, like every other field, included in toString output.
	 */
	private String wish_password;
	private int wish_click;// 所有许愿 分配 点亮次数 ，自定义 分配 点击次数
	private String user_nick_name;
	private String materials_big_img;
	private int wish_type;
	/**
	 * Position, size and stacking values are plain ints with no range checks, so zero or negative
	 * width and height are stored as given. All five read 0 when unset.
	 */
	private int wish_tree_materials_x;
	private int wish_tree_materials_y;
	private int wish_tree_materials_width;
	private int wish_tree_materials_height;
	private int wish_tree_materials_z_index;
	/**
	 * Stored as an int rather than a long, so it holds values only up to 2147483647.
	 */
	private int wish_tree_materials_end_time;
	/**
	 * wish_type and wish_materials_type are separate int codes; nothing here relates one to the
	 * other.
	 */
	private int wish_materials_type;
	private String wish_tree_materials_add_time_show;

	public int getWish_tree_materials_id() {
		return wish_tree_materials_id;
	}

	public void setWish_tree_materials_id(int wish_tree_materials_id) {
		this.wish_tree_materials_id = wish_tree_materials_id;
	}

	public int getWish_tree_id() {
		return wish_tree_id;
	}

	public void setWish_tree_id(int wish_tree_id) {
		this.wish_tree_id = wish_tree_id;
	}

	public String getWish_tree_materials_add_time() {
		return wish_tree_materials_add_time;
	}

	public void setWish_tree_materials_add_time(String wish_tree_materials_add_time) {
		this.wish_tree_materials_add_time = wish_tree_materials_add_time;
	}

	public int getMaterials_id() {
		return materials_id;
	}

	public void setMaterials_id(int materials_id) {
		this.materials_id = materials_id;
	}

	public int getWish_user_id() {
		return wish_user_id;
	}

	public void setWish_user_id(int wish_user_id) {
		this.wish_user_id = wish_user_id;
	}

	public String getWish_info() {
		return wish_info;
	}

	public void setWish_info(String wish_info) {
		this.wish_info = wish_info;
	}

	public String getWish_title() {
		return wish_title;
	}

	public void setWish_title(String wish_title) {
		this.wish_title = wish_title;
	}

	public String getWish_password() {
		return wish_password;
	}

	public void setWish_password(String wish_password) {
		this.wish_password = wish_password;
	}

	public int getWish_click() {
		return wish_click;
	}

	public void setWish_click(int wish_click) {
		this.wish_click = wish_click;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public String getMaterials_big_img() {
		return materials_big_img;
	}

	public void setMaterials_big_img(String materials_big_img) {
		this.materials_big_img = materials_big_img;
	}

	public int getWish_type() {
		return wish_type;
	}

	public void setWish_type(int wish_type) {
		this.wish_type = wish_type;
	}

	public int getWish_tree_materials_x() {
		return wish_tree_materials_x;
	}

	public void setWish_tree_materials_x(int wish_tree_materials_x) {
		this.wish_tree_materials_x = wish_tree_materials_x;
	}

	public int getWish_tree_materials_y() {
		return wish_tree_materials_y;
	}

	public void setWish_tree_materials_y(int wish_tree_materials_y) {
		this.wish_tree_materials_y = wish_tree_materials_y;
	}

	public int getWish_tree_materials_width() {
		return wish_tree_materials_width;
	}

	public void setWish_tree_materials_width(int wish_tree_materials_width) {
		this.wish_tree_materials_width = wish_tree_materials_width;
	}

	public int getWish_tree_materials_height() {
		return wish_tree_materials_height;
	}

	public void setWish_tree_materials_height(int wish_tree_materials_height) {
		this.wish_tree_materials_height = wish_tree_materials_height;
	}

	public int getWish_tree_materials_z_index() {
		return wish_tree_materials_z_index;
	}

	public void setWish_tree_materials_z_index(int wish_tree_materials_z_index) {
		this.wish_tree_materials_z_index = wish_tree_materials_z_index;
	}

	public int getWish_tree_materials_end_time() {
		return wish_tree_materials_end_time;
	}

	public void setWish_tree_materials_end_time(int wish_tree_materials_end_time) {
		this.wish_tree_materials_end_time = wish_tree_materials_end_time;
	}

	public int getWish_materials_type() {
		return wish_materials_type;
	}

	public void setWish_materials_type(int wish_materials_type) {
		this.wish_materials_type = wish_materials_type;
	}

	public String getWish_tree_materials_add_time_show() {
		return wish_tree_materials_add_time_show;
	}

	public void setWish_tree_materials_add_time_show(String wish_tree_materials_add_time_show) {
		this.wish_tree_materials_add_time_show = wish_tree_materials_add_time_show;
	}

	@Override
	public String toString() {
		// Built by concatenation, so null strings appear as the text null and ints as digits. For
		// example, a wish with id 7 and no title prints wish_tree_materials_id=7, ...
		// wish_title=null.
		return "WishModel [wish_tree_materials_id=" + wish_tree_materials_id + ", wish_tree_id=" + wish_tree_id + ", wish_tree_materials_add_time=" + wish_tree_materials_add_time + ", materials_id=" + materials_id + ", wish_user_id=" + wish_user_id + ", wish_info=" + wish_info + ", wish_title=" + wish_title
				+ ", wish_password=" + wish_password + ", wish_click=" + wish_click + ", user_nick_name=" + user_nick_name + ", materials_big_img=" + materials_big_img + ", wish_type=" + wish_type + ", wish_tree_materials_x=" + wish_tree_materials_x + ", wish_tree_materials_y=" + wish_tree_materials_y
				+ ", wish_tree_materials_width=" + wish_tree_materials_width + ", wish_tree_materials_height=" + wish_tree_materials_height + ", wish_tree_materials_z_index=" + wish_tree_materials_z_index + ", wish_tree_materials_end_time=" + wish_tree_materials_end_time + ", wish_materials_type=" + wish_materials_type
				+ ", wish_tree_materials_add_time_show=" + wish_tree_materials_add_time_show + "]";
	}
}
