/*
 * Describes one sacrifice item added to a hall: its class and item ids, the hall id, name, add
 * time, icon, and the adding user's id and nickname, each as a bare getter/setter pair. It has no
 * toString, so printing an instance shows only Object's default class-and-hash text.
 */
package com.eldero.qf.ui.model;

public class AncestralSacrificeManageModel {

	private int materials_class_id;// 類別ID号
	private int hall_materials_id;// 添加的祭品ID号
	/**
	 * The hall id is a long here, unlike the String ancestral_hall_id of
	 * AncestralHallNewestSacrificeModel, so matching records across the two needs a conversion.
	 */
	private long ancestral_hall_id;// 宗祠ID号
	private String materials_name;// 祭品名称
	/**
	 * The add time is kept as text, so no format is enforced, and comparing two values follows
	 * string order, not time order.
	 */
	private String hall_materials_add_time;// 上供时间
	private String materials_small_img;// 祭品图标img
	private String user_id;// 添加上供用户ＩＤ
	private String user_nick_name;// 添加上供用户昵称

	public int getMaterials_class_id() {
		return materials_class_id;
	}

	public void setMaterials_class_id(int materials_class_id) {
		this.materials_class_id = materials_class_id;
	}

	public int getHall_materials_id() {
		return hall_materials_id;
	}

	public void setHall_materials_id(int hall_materials_id) {
		this.hall_materials_id = hall_materials_id;
	}

	public long getAncestral_hall_id() {
		return ancestral_hall_id;
	}

	public void setAncestral_hall_id(long ancestral_hall_id) {
		this.ancestral_hall_id = ancestral_hall_id;
	}

	public String getMaterials_name() {
		return materials_name;
	}

	public void setMaterials_name(String materials_name) {
		this.materials_name = materials_name;
	}

	public String getHall_materials_add_time() {
		return hall_materials_add_time;
	}

	public void setHall_materials_add_time(String hall_materials_add_time) {
		this.hall_materials_add_time = hall_materials_add_time;
	}

	public String getMaterials_small_img() {
		return materials_small_img;
	}

	public void setMaterials_small_img(String materials_small_img) {
		this.materials_small_img = materials_small_img;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

}
