/*
 * Holds one person's record as a flat set of mutable fields: genealogy details such as names,
 * province and city, sex, nation, parents, dates, info, image and seniority, plus links to an
 * ancestral hall, a user, a cemetery and a tablet. Its constructor fills most fields with an empty
 * string or 0, so most getters return non-null values before any setter runs; genealogy_die and
 * genealogy_celebrity start at 1. Each accessor reads or writes one field unchanged with no
 * validation, and FamilyFamousPersonModelList carries these records in bulk.
 */
package com.eldero.qf.ui.model;

public class FamilyFamousPersonModel {

	/**
	 * 接收没有亲戚关系证明ancestral_hall_member的成员的model（名人）
	 */

	private String _id;

	/**
	 * Name, word and known_as are three separate strings; none is derived from another.
	 */
	private String genealogy_name;
	private String genealogy_word;
	private String genealogy_known_as;
	/**
	 * Province and city each appear as an int code and a string name; nothing here keeps code and
	 * name in step, so both must be set.
	 */
	private int genealogy_province_code;
	private int genealogy_city_code;
	private String genealogy_province;
	private String genealogy_city;
	/**
	 * The constructor sets this to 1 rather than 0, so an instance never passed through
	 * setGenealogy_die reports 1.
	 */
	private int genealogy_die;
	private String genealogy_sex;
	private String genealogy_nation;
	/**
	 * The field initializer runs before the constructor body, which writes 1 again, so the
	 * starting value is 1 either way.
	 */
	private int genealogy_celebrity = 1;
	/**
	 * Parents are one string; any structure inside it is not checked here.
	 */
	private String genealogy_parents;
	private String genealogy_info;
	/**
	 * Birth and death are plain strings, stored and returned with no date parsing or format check.
	 */
	private String genealogy_birth;
	private String genealogy_death;
	private String genealogy_img;
	/**
	 * Starts at 0 from the constructor; no range or ordering is enforced.
	 */
	private int genealogy_seniority;

	/**
	 * The constructor leaves this and _id alone, so both stay null on a new instance while the
	 * other strings are empty.
	 */
	private String ancestral_hall_obid;
	private int ancestral_hall_myid;

	/**
	 * Each link pairs an int myid with a string obid, with user_account or cemetery_number
	 * alongside.
	 */
	private String user_account;
	private int user_myid;
	private String user_obid;

	private String cemetery_obid;
	private int cemetery_myid;
	private String cemetery_number;

	/**
	 * Same tablet fields as EditSpiritTabletModel, here defaulting to empty strings instead of
	 * null.
	 */
	private String tablet_name;
	private String tablet_style;

	/**
	 * Sets every string except _id and ancestral_hall_obid to an empty string and every int to 0,
	 * except genealogy_die and genealogy_celebrity at 1. For example, a fresh instance returns ""
	 * from getGenealogy_name, null from getAncestral_hall_obid and 1 from getGenealogy_die.
	 */
	public FamilyFamousPersonModel() {
		genealogy_name = "";
		genealogy_word = "";
		genealogy_known_as = "";
		genealogy_province_code = 0;
		genealogy_city_code = 0;
		genealogy_province = "";
		genealogy_city = "";
		genealogy_die = 1;
		genealogy_sex = "";
		genealogy_nation = "";
		genealogy_celebrity = 1;
		genealogy_parents = "";
		genealogy_info = "";
		genealogy_birth = "";
		genealogy_death = "";
		genealogy_img = "";
		genealogy_seniority = 0;

		// Only the myid half of the hall link gets a default; ancestral_hall_obid stays null.
		ancestral_hall_myid = 0;

		user_account = "";
		user_myid = 0;
		user_obid = "";

		cemetery_obid = "";
		cemetery_myid = 0;
		cemetery_number = "";

		tablet_name = "";
		tablet_style = "";
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getGenealogy_name() {
		return genealogy_name;
	}

	/**
	 * Setters store what they are given; passing null here replaces the empty default, and
	 * toString then prints genealogy_name=null.
	 */
	public void setGenealogy_name(String genealogy_name) {
		this.genealogy_name = genealogy_name;
	}

	public String getGenealogy_word() {
		return genealogy_word;
	}

	public void setGenealogy_word(String genealogy_word) {
		this.genealogy_word = genealogy_word;
	}

	public String getGenealogy_known_as() {
		return genealogy_known_as;
	}

	public void setGenealogy_known_as(String genealogy_known_as) {
		this.genealogy_known_as = genealogy_known_as;
	}

	public int getGenealogy_province_code() {
		return genealogy_province_code;
	}

	public void setGenealogy_province_code(int genealogy_province_code) {
		this.genealogy_province_code = genealogy_province_code;
	}

	public int getGenealogy_city_code() {
		return genealogy_city_code;
	}

	public void setGenealogy_city_code(int genealogy_city_code) {
		this.genealogy_city_code = genealogy_city_code;
	}

	public String getGenealogy_province() {
		return genealogy_province;
	}

	public void setGenealogy_province(String genealogy_province) {
		this.genealogy_province = genealogy_province;
	}

	public String getGenealogy_city() {
		return genealogy_city;
	}

	public void setGenealogy_city(String genealogy_city) {
		this.genealogy_city = genealogy_city;
	}

	public int getGenealogy_die() {
		return genealogy_die;
	}

	public void setGenealogy_die(int genealogy_die) {
		this.genealogy_die = genealogy_die;
	}

	public String getGenealogy_sex() {
		return genealogy_sex;
	}

	public void setGenealogy_sex(String genealogy_sex) {
		this.genealogy_sex = genealogy_sex;
	}

	public String getGenealogy_nation() {
		return genealogy_nation;
	}

	public void setGenealogy_nation(String genealogy_nation) {
		this.genealogy_nation = genealogy_nation;
	}

	public int getGenealogy_celebrity() {
		return genealogy_celebrity;
	}

	public void setGenealogy_celebrity(int genealogy_celebrity) {
		this.genealogy_celebrity = genealogy_celebrity;
	}

	public String getGenealogy_parents() {
		return genealogy_parents;
	}

	public void setGenealogy_parents(String genealogy_parents) {
		this.genealogy_parents = genealogy_parents;
	}

	public String getGenealogy_info() {
		return genealogy_info;
	}

	public void setGenealogy_info(String genealogy_info) {
		this.genealogy_info = genealogy_info;
	}

	public String getGenealogy_birth() {
		return genealogy_birth;
	}

	public void setGenealogy_birth(String genealogy_birth) {
		this.genealogy_birth = genealogy_birth;
	}

	public String getGenealogy_death() {
		return genealogy_death;
	}

	public void setGenealogy_death(String genealogy_death) {
		this.genealogy_death = genealogy_death;
	}

	public String getGenealogy_img() {
		return genealogy_img;
	}

	public void setGenealogy_img(String genealogy_img) {
		this.genealogy_img = genealogy_img;
	}

	public int getGenealogy_seniority() {
		return genealogy_seniority;
	}

	public void setGenealogy_seniority(int genealogy_seniority) {
		this.genealogy_seniority = genealogy_seniority;
	}

	public String getAncestral_hall_obid() {
		return ancestral_hall_obid;
	}

	public void setAncestral_hall_obid(String ancestral_hall_obid) {
		this.ancestral_hall_obid = ancestral_hall_obid;
	}

	public int getAncestral_hall_myid() {
		return ancestral_hall_myid;
	}

	public void setAncestral_hall_myid(int ancestral_hall_myid) {
		this.ancestral_hall_myid = ancestral_hall_myid;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public int getUser_myid() {
		return user_myid;
	}

	public void setUser_myid(int user_myid) {
		this.user_myid = user_myid;
	}

	public String getUser_obid() {
		return user_obid;
	}

	public void setUser_obid(String user_obid) {
		this.user_obid = user_obid;
	}

	public String getCemetery_obid() {
		return cemetery_obid;
	}

	public void setCemetery_obid(String cemetery_obid) {
		this.cemetery_obid = cemetery_obid;
	}

	public int getCemetery_myid() {
		return cemetery_myid;
	}

	public void setCemetery_myid(int cemetery_myid) {
		this.cemetery_myid = cemetery_myid;
	}

	public String getCemetery_number() {
		return cemetery_number;
	}

	public void setCemetery_number(String cemetery_number) {
		this.cemetery_number = cemetery_number;
	}

	public String getTablet_name() {
		return tablet_name;
	}

	public void setTablet_name(String tablet_name) {
		this.tablet_name = tablet_name;
	}

	public String getTablet_style() {
		return tablet_style;
	}

	public void setTablet_style(String tablet_style) {
		this.tablet_style = tablet_style;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, including the two that may still be null.
		return "FamilyFamousPersonModel [_id=" + _id + ", genealogy_name="
				+ genealogy_name + ", genealogy_word=" + genealogy_word
				+ ", genealogy_known_as=" + genealogy_known_as
				+ ", genealogy_province_code=" + genealogy_province_code
				+ ", genealogy_city_code=" + genealogy_city_code
				+ ", genealogy_province=" + genealogy_province
				+ ", genealogy_city=" + genealogy_city + ", genealogy_die="
				+ genealogy_die + ", genealogy_sex=" + genealogy_sex
				+ ", genealogy_nation=" + genealogy_nation
				+ ", genealogy_celebrity=" + genealogy_celebrity
				+ ", genealogy_parents=" + genealogy_parents
				+ ", genealogy_info=" + genealogy_info + ", genealogy_birth="
				+ genealogy_birth + ", genealogy_death=" + genealogy_death
				+ ", genealogy_img=" + genealogy_img + ", genealogy_seniority="
				+ genealogy_seniority + ", ancestral_hall_obid="
				+ ancestral_hall_obid + ", ancestral_hall_myid="
				+ ancestral_hall_myid + ", user_account=" + user_account
				+ ", user_myid=" + user_myid + ", user_obid=" + user_obid
				+ ", cemetery_obid=" + cemetery_obid + ", cemetery_myid="
				+ cemetery_myid + ", cemetery_number=" + cemetery_number
				+ ", tablet_name=" + tablet_name + ", tablet_style="
				+ tablet_style + "]";
	}

}
