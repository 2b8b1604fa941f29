/*
 * Holds one recent worship record: its id, the fo_ id, name, info, material address and thumbnail,
 * the user's nickname, and an add time in two forms. It does not extend BaseModel; every field is
 * private and reached through a plain getter and setter.
 */
package com.eldero.qf.ui.model;

public class LatestWorshipModel {

	private int personal_worship_id;
	private int fo_id;
	private String fo_name;
	private String fo_info;
	private String fo_material_url;
	private String user_nick_name;
	/**
	 * The raw long time and its display string are set independently; changing one does not update
	 * the other, so callers must keep them in step.
	 */
	private long personal_worship_add_time;
	private String personal_worship_add_time_show;
	/**
	 * The thumbnail has accessors but is left out of toString, which prints the other eight
	 * fields.
	 */
	private String fo_thumbnail;

	public String getFo_thumbnail() {
		return fo_thumbnail;
	}

	public void setFo_thumbnail(String fo_thumbnail) {
		this.fo_thumbnail = fo_thumbnail;
	}

	public int getPersonal_worship_id() {
		return personal_worship_id;
	}

	public void setPersonal_worship_id(int personal_worship_id) {
		this.personal_worship_id = personal_worship_id;
	}

	public int getFo_id() {
		return fo_id;
	}

	public void setFo_id(int fo_id) {
		this.fo_id = fo_id;
	}

	public String getFo_name() {
		return fo_name;
	}

	public void setFo_name(String fo_name) {
		this.fo_name = fo_name;
	}

	public String getFo_info() {
		return fo_info;
	}

	public void setFo_info(String fo_info) {
		this.fo_info = fo_info;
	}

	public String getFo_material_url() {
		return fo_material_url;
	}

	public void setFo_material_url(String fo_material_url) {
		this.fo_material_url = fo_material_url;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public long getPersonal_worship_add_time() {
		return personal_worship_add_time;
	}

	public void setPersonal_worship_add_time(long personal_worship_add_time) {
		this.personal_worship_add_time = personal_worship_add_time;
	}

	public String getPersonal_worship_add_time_show() {
		return personal_worship_add_time_show;
	}

	public void setPersonal_worship_add_time_show(
			String personal_worship_add_time_show) {
		this.personal_worship_add_time_show = personal_worship_add_time_show;
	}

	/**
	 * A fresh object prints personal_worship_id=0, fo_id=0 and personal_worship_add_time=0, with
	 * null for the five unset strings.
	 */
	@Override
	public String toString() {
		return "LatestWorshipModel [personal_worship_id=" + personal_worship_id
				+ ", fo_id=" + fo_id + ", fo_name=" + fo_name + ", fo_info="
				+ fo_info + ", fo_material_url=" + fo_material_url
				+ ", user_nick_name=" + user_nick_name
				+ ", personal_worship_add_time=" + personal_worship_add_time
				+ ", personal_worship_add_time_show="
				+ personal_worship_add_time_show + "]";
	}

}
