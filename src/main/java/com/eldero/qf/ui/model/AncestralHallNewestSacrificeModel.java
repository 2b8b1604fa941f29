/*
 * Carries a sacrifice entry's user, materials and time together with the hall's surname, images
 * and ids. Each field has a matching getter and setter, and toString builds one bracketed
 * name=value line. No method validates or derives anything.
 */
package com.eldero.qf.ui.model;

public class AncestralHallNewestSacrificeModel {

	/**
	 * _id and ancestral_hall_id are Strings here. AncestralSacrificeManageModel keeps its
	 * ancestral_hall_id as a long, so the same-named id has different types across these models.
	 */
	private String _id;
	private String ancestral_hall_id;
	private String sacrifice_user_id;
	private String sacrifice_nick_name;// 用户昵称
	private String sacrifice_materials;// 祭品
	/**
	 * The time is stored twice, as text and as a long. The setters do not sync them, so each must
	 * be set on its own.
	 */
	private String sacrifice_time_str;
	private long sacrifice_time_int;
	private String ancestral_hall_surname;// 宗祠
	private String ancestral_user_nick_name;
	private String ancestral_hall_genealogy;
	private String ancestral_hall_internal_img;// 宗祠内部照片
	private String ancestral_hall_external_img; // 宗祠外部照片
	private String ancestral_hall_img;// 宗祠图标
	/**
	 * Unlike the other fields this one is public, so code can assign it directly without the
	 * setter; both routes write the same field.
	 */
	public int ancestral_hall_myid;// 宗祠ID
	public String getAncestral_hall_img() {
		return ancestral_hall_img;
	}
	public void setAncestral_hall_img(String ancestral_hall_img) {
		this.ancestral_hall_img = ancestral_hall_img;
	}
	public int getAncestral_hall_myid() {
		return ancestral_hall_myid;
	}
	public void setAncestral_hall_myid(int ancestral_hall_myid) {
		this.ancestral_hall_myid = ancestral_hall_myid;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getAncestral_hall_id() {
		return ancestral_hall_id;
	}

	public void setAncestral_hall_id(String ancestral_hall_id) {
		this.ancestral_hall_id = ancestral_hall_id;
	}

	public String getSacrifice_user_id() {
		return sacrifice_user_id;
	}

	public void setSacrifice_user_id(String sacrifice_user_id) {
		this.sacrifice_user_id = sacrifice_user_id;
	}

	public String getSacrifice_nick_name() {
		return sacrifice_nick_name;
	}

	public void setSacrifice_nick_name(String sacrifice_nick_name) {
		this.sacrifice_nick_name = sacrifice_nick_name;
	}

	public String getSacrifice_materials() {
		return sacrifice_materials;
	}

	public void setSacrifice_materials(String sacrifice_materials) {
		this.sacrifice_materials = sacrifice_materials;
	}

	public String getSacrifice_time_str() {
		return sacrifice_time_str;
	}

	public void setSacrifice_time_str(String sacrifice_time_str) {
		this.sacrifice_time_str = sacrifice_time_str;
	}

	public long getSacrifice_time_int() {
		return sacrifice_time_int;
	}

	public void setSacrifice_time_int(long sacrifice_time_int) {
		this.sacrifice_time_int = sacrifice_time_int;
	}

	public String getAncestral_hall_surname() {
		return ancestral_hall_surname;
	}

	public void setAncestral_hall_surname(String ancestral_hall_surname) {
		this.ancestral_hall_surname = ancestral_hall_surname;
	}

	public String getAncestral_user_nick_name() {
		return ancestral_user_nick_name;
	}

	public void setAncestral_user_nick_name(String ancestral_user_nick_name) {
		this.ancestral_user_nick_name = ancestral_user_nick_name;
	}

	public String getAncestral_hall_genealogy() {
		return ancestral_hall_genealogy;
	}

	public void setAncestral_hall_genealogy(String ancestral_hall_genealogy) {
		this.ancestral_hall_genealogy = ancestral_hall_genealogy;
	}

	public String getAncestral_hall_internal_img() {
		return ancestral_hall_internal_img;
	}

	public void setAncestral_hall_internal_img(String ancestral_hall_internal_img) {
		this.ancestral_hall_internal_img = ancestral_hall_internal_img;
	}

	public String getAncestral_hall_external_img() {
		return ancestral_hall_external_img;
	}

	public void setAncestral_hall_external_img(String ancestral_hall_external_img) {
		this.ancestral_hall_external_img = ancestral_hall_external_img;
	}

	/**
	 * Prints the fields in declaration order from _id through ancestral_hall_external_img.
	 * ancestral_hall_img and ancestral_hall_myid, declared after them, do not appear, and null
	 * fields print as the text null.
	 */
	@Override
	public String toString() {
		return "AncestralHallNewestSacrificeModel [_id=" + _id + ", ancestral_hall_id=" + ancestral_hall_id
				+ ", sacrifice_user_id=" + sacrifice_user_id + ", sacrifice_nick_name=" + sacrifice_nick_name
				+ ", sacrifice_materials=" + sacrifice_materials + ", sacrifice_time_str=" + sacrifice_time_str
				+ ", sacrifice_time_int=" + sacrifice_time_int + ", ancestral_hall_surname=" + ancestral_hall_surname
				+ ", ancestral_user_nick_name=" + ancestral_user_nick_name + ", ancestral_hall_genealogy="
				+ ancestral_hall_genealogy + ", ancestral_hall_internal_img=" + ancestral_hall_internal_img
				+ ", ancestral_hall_external_img=" + ancestral_hall_external_img + "]";
	}

}
