/*
 * Holds one ancestral hall as returned by a search: its ids, the builder's nickname, surname and
 * family name, family rules, build time, counts and an image reference. The class is a plain bean
 * with one getter and setter per field and no toString, validation or derived values. Numeric
 * counts default to 0 and text fields to null until a setter runs.
 */
package com.eldero.qf.ui.model;

public class SearchAncestral {
	/**
	 * The String _id and the int ancestral_myid are independent ids; nothing here keeps them in
	 * step, so callers must use whichever one their lookup expects.
	 */
	private String _id;
	private int ancestral_myid; //族堂ID
	private String ancestral_user_nick_name; //建造人昵称
	private String ancestral_hall_surname; //族堂姓
	private String ancestral_hall_family; //族堂名称
	private String ancestral_hall_genealogy; //家训族规
	
	/**
	 * There are two build-time fields, both text: this one and ancestral_hall_addtime_show below,
	 * and neither setter derives one from the other.
	 */
	private String ancestral_hall_addtime; //建造时间
	/**
	 * These are plain int counters with no range check, so a negative value set by a caller is
	 * kept as given.
	 */
	private int ancestral_hall_succeed; //建造成功数量
	private int ancestral_hall_people; //登记联系人 

	private String ancestral_hall_addtime_show; //建造时间
	private String  ancestral_hall_external_img;//访问图片

	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public int getAncestral_myid() {
		return ancestral_myid;
	}
	public void setAncestral_myid(int ancestral_myid) {
		this.ancestral_myid = ancestral_myid;
	}
	
	public String getAncestral_user_nick_name() {
		return ancestral_user_nick_name;
	}
	public void setAncestral_user_nick_name(String ancestral_user_nick_name) {
		this.ancestral_user_nick_name = ancestral_user_nick_name;
	}
	
	public String getAncestral_hall_surname() {
		return ancestral_hall_surname;
	}
	public void setAncestral_hall_surname(String ancestral_hall_surname) {
		this.ancestral_hall_surname = ancestral_hall_surname;
	}
	
	public String getAncestral_hall_family() {
		return ancestral_hall_family;
	}
	public void setAncestral_hall_family(String ancestral_hall_family) {
		this.ancestral_hall_family = ancestral_hall_family;
	}
	
	public String getAncestral_hall_genealogy() {
		return ancestral_hall_genealogy;
	}
	public void setAncestral_hall_genealogy(String ancestral_hall_genealogy) {
		this.ancestral_hall_genealogy = ancestral_hall_genealogy;
	}
	
	public String getAncestral_hall_addtime() {
		return ancestral_hall_addtime;
	}
	public void setAncestral_hall_addtime(String ancestral_hall_addtime) {
		this.ancestral_hall_addtime = ancestral_hall_addtime;
	}
	

	public int getAncestral_hall_succeed() {
		return ancestral_hall_succeed;
	}
	public void setAncestral_hall_succeed(int ancestral_hall_succeed) {
		this.ancestral_hall_succeed = ancestral_hall_succeed;
	}
	
	public int getAncestral_hall_people() {
		return ancestral_hall_people;
	}
	public void setAncestral_hall_people(int ancestral_hall_people) {
		this.ancestral_hall_people = ancestral_hall_people;
	}

	public String getAncestral_hall_addtime_show() {
		return ancestral_hall_addtime_show;
	}
	public void setAncestral_hall_addtime_show(String ancestral_hall_addtime_show) {
		this.ancestral_hall_addtime_show = ancestral_hall_addtime_show;
	}

	public String getAncestral_hall_external_img() {
		return ancestral_hall_external_img;
	}
	public void setAncestral_hall_external_img(String ancestral_hall_external_img) {
		this.ancestral_hall_external_img = ancestral_hall_external_img;
	}



}
