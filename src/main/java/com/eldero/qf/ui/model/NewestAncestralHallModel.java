/*
 * Data holder for one hall record with private fields, plain getters and setters, and a toString
 * that prints every field. Unlike the list class that wraps it, it does not extend BaseModel. The
 * accessors only read or assign, with no checks, so any value is accepted as given.
 */
package com.eldero.qf.ui.model;

public class NewestAncestralHallModel {
	/**
	 * String identifier, exposed through get_id and set_id, which keep the leading underscore.
	 */
	private String _id;
	/**
	 * An int, unlike the String _id, so each record carries two separate identifiers.
	 */
	private int ancestral_myid;//祠堂myID
	private String ancestral_user_nick_name;//会员昵称
	private String ancestral_hall_surname;//氏姓
	private String ancestral_hall_genealogy;//派 字辈
	private String ancestral_hall_family;//族谱
	/**
	 * Held as a long here, whereas the ranking model keeps the same field as an int.
	 */
	private long ancestral_hall_addtime;//祠堂创建时间
	/**
	 * A numeric value rather than a boolean; it reads 0 until set.
	 */
	private long ancestral_hall_succeed;;//私有化还是公有
	private String ancestral_hall_internal_img;//图片
	private String ancestral_hall_external_img;//图片
	
	
	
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

	public long getAncestral_hall_addtime() {
		return ancestral_hall_addtime;
	}

	public void setAncestral_hall_addtime(long ancestral_hall_addtime) {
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
	 * Builds a bracketed name=value list of all ten fields in declaration order, and null Strings
	 * print as null. For example, ancestral_myid 7 and ancestral_hall_addtime 0 appear as
	 * ancestral_myid=7 and ancestral_hall_addtime=0. A field added to the class must also be added
	 * here before it shows up.
	 */
	@Override
	public String toString() {
		return "NewestAncestralHallModel [_id=" + _id + ", ancestral_myid="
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
