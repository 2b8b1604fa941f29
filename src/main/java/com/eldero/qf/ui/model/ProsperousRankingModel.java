/*
 * Data holder for one ranked hall with private fields, plain getters and setters, and a toString.
 * It mirrors the newest-hall model but adds a people count and keeps the creation time as an int.
 * It does not extend BaseModel, and its accessors only read or assign.
 */
package com.eldero.qf.ui.model;

public class ProsperousRankingModel {
	private String _id;
	private int ancestral_myid;//祠堂myID
	private String ancestral_user_nick_name;//会员昵称
	private String ancestral_hall_surname;//氏姓
	private String ancestral_hall_genealogy;//派 字辈
	private String ancestral_hall_family;//族谱
	/**
	 * An int here, so no value above 2147483647 can be stored; the newest-hall model uses a long
	 * for the same field.
	 */
	private int ancestral_hall_addtime;//祠堂创建时间
	/**
	 * Numeric, and 0 until set.
	 */
	private long ancestral_hall_succeed;;//私有化还是公有
	private String ancestral_hall_internal_img;//图片
	private String ancestral_hall_external_img;//图片
	/**
	 * The one field that the newest-hall model does not have; it reads 0 until set.
	 */
	private int ancestral_hall_people;//祠堂人丁
	
	/**
	 * The accessors keep the underscore, as get_id and set_id.
	 */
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

	public String getAncestral_hall_genealogy() {
		return ancestral_hall_genealogy;
	}

	public void setAncestral_hall_genealogy(String ancestral_hall_genealogy) {
		this.ancestral_hall_genealogy = ancestral_hall_genealogy;
	}

	public String getAncestral_hall_family() {
		return ancestral_hall_family;
	}

	public void setAncestral_hall_family(String ancestral_hall_family) {
		this.ancestral_hall_family = ancestral_hall_family;
	}

	public int getAncestral_hall_addtime() {
		return ancestral_hall_addtime;
	}

	public void setAncestral_hall_addtime(int ancestral_hall_addtime) {
		this.ancestral_hall_addtime = ancestral_hall_addtime;
	}

	public long getAncestral_hall_succeed() {
		return ancestral_hall_succeed;
	}

	public void setAncestral_hall_succeed(long ancestral_hall_succeed) {
		this.ancestral_hall_succeed = ancestral_hall_succeed;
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
	 * Only this getter exposes the people count, because toString does not print it.
	 */
	public int getAncestral_hall_people() {
		return ancestral_hall_people;
	}

	public void setAncestral_hall_people(int ancestral_hall_people) {
		this.ancestral_hall_people = ancestral_hall_people;
	}

	/**
	 * Prints the first ten fields in declaration order as bracketed name=value pairs and stops
	 * before ancestral_hall_people. For example, a record with ancestral_myid 3 and
	 * ancestral_hall_people 50 prints ancestral_myid=3 with no people entry. Null Strings print as
	 * null.
	 */
	@Override
	public String toString() {
		return "ProsperousRankingModel [_id=" + _id + ", ancestral_myid="
				+ ancestral_myid + ", ancestral_user_nick_name="
				+ ancestral_user_nick_name + ", ancestral_hall_surname="
				+ ancestral_hall_surname + ", ancestral_hall_genealogy="
				+ ancestral_hall_genealogy + ", ancestral_hall_family="
				+ ancestral_hall_family + ", ancestral_hall_addtime="
				+ ancestral_hall_addtime + ", ancestral_hall_succeed="
				+ ancestral_hall_succeed + ", ancestral_hall_internal_img="
				+ ancestral_hall_internal_img + ", ancestral_hall_external_img="
				+ ancestral_hall_external_img + "]";
	}
	

}
