/*
 * Carries an ancestral hall's management data: ids, owner nickname, images, place codes and names,
 * counters, text sections, builder id and a list of admins. Every field has a plain getter and
 * setter with no checks, so conventions such as the 0/1 flag and the password marker are kept only
 * by callers. toString renders most fields, quoting Strings.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class AncestralManageModel {

	private String _id;
	/**
	 * gxzhck has a getter and setter but is left out of toString, as is
	 * ancestral_hall_external_img.
	 */
	private int gxzhck;
	/**
	 * An int here, unlike the long ancestral_myid in AncestralHallInfo, so this field cannot hold
	 * values beyond 2147483647.
	 */
	private int ancestral_myid;// 宗祠ID
	private String ancestral_user_nick_name;// 用户昵称
	private String ancestral_hall_img;// 宗祠标识头像img
	private String ancestral_hall_surname;// 宗祠姓氏name
	private String ancestral_hall_genealogy;
	private String ancestral_hall_family;
	/**
	 * A long whose unit and epoch this class does not fix; it stays 0 until set.
	 */
	private long ancestral_hall_addtime;// 建立时间time
	/**
	 * Each place level has an int code and a String name that are set separately. A caller who
	 * changes the province code must also set ancestral_hall_province, or the two disagree. Codes
	 * default to 0 and names to null.
	 */
	private int ancestral_hall_country_code;// 国code
	private int ancestral_hall_province_code;// 省code
	private int ancestral_hall_city_code;// 市code
	private String ancestral_hall_country;// 国
	private String ancestral_hall_province;// 省
	private String ancestral_hall_city;// 市
	/**
	 * Because this is an int, the password can only be a number, with no letters and no leading
	 * zeros. Under the stated convention, a password equal to 0 could not be told apart from
	 * having no password.
	 */
	private int ancestral_hall_pwd;// 祭拜密码：0=不需要密码，(密码)=需要密码
	/**
	 * Counters such as clicks, people and tablet are plain ints with no lower bound checked, so
	 * the setters store a negative value as given.
	 */
	private int ancestral_hall_clicks;// 宗祠的点击量
	/**
	 * Nothing restricts this to 0 or 1; the setter passes any other int through unchanged.
	 */
	private int ancestral_hall_succeed;// 是否成功宗族 0=否，1=是
	/**
	 * fb_balance and fb_combined are independent ints; neither setter reads or updates the other.
	 */
	private int ancestral_hall_fb_balance;
	private int ancestral_hall_fb_combined;
	private int ancestral_hall_people;
	private int ancestral_hall_tablet;// 灵位数量
	/**
	 * These text sections are free strings with no length limit and default to null, so readers
	 * must handle a missing value.
	 */
	private String surname_origin;// 姓氏来源
	private String family_instructions;// 家训
	private String big_event;// 姓氏盛事
	private int builder_id;// 创建者ID
	private String ancestral_hall_external_img; // 宗祠外部照片
	
	/**
	 * The setter keeps the caller's list reference and the getter returns it directly, so changes
	 * made through either side show up in this model. It is null until set.
	 */
	private List<Ancestral_Hall_Admin> ancestral_hall_admin;// 管理员

	public int getGxzhck() {
		return gxzhck;
	}

	public void setGxzhck(int gxzhck) {
		this.gxzhck = gxzhck;
	}

	public String getAncestral_hall_external_img() {
		return ancestral_hall_external_img;
	}

	public void setAncestral_hall_external_img(String ancestral_hall_external_img) {
		this.ancestral_hall_external_img = ancestral_hall_external_img;
	}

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

	public String getAncestral_hall_img() {
		return ancestral_hall_img;
	}

	public void setAncestral_hall_img(String ancestral_hall_img) {
		this.ancestral_hall_img = ancestral_hall_img;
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

	public int getAncestral_hall_country_code() {
		return ancestral_hall_country_code;
	}

	public void setAncestral_hall_country_code(int ancestral_hall_country_code) {
		this.ancestral_hall_country_code = ancestral_hall_country_code;
	}

	public int getAncestral_hall_province_code() {
		return ancestral_hall_province_code;
	}

	public void setAncestral_hall_province_code(int ancestral_hall_province_code) {
		this.ancestral_hall_province_code = ancestral_hall_province_code;
	}

	public int getAncestral_hall_city_code() {
		return ancestral_hall_city_code;
	}

	public void setAncestral_hall_city_code(int ancestral_hall_city_code) {
		this.ancestral_hall_city_code = ancestral_hall_city_code;
	}

	public String getAncestral_hall_country() {
		return ancestral_hall_country;
	}

	public void setAncestral_hall_country(String ancestral_hall_country) {
		this.ancestral_hall_country = ancestral_hall_country;
	}

	public String getAncestral_hall_province() {
		return ancestral_hall_province;
	}

	public void setAncestral_hall_province(String ancestral_hall_province) {
		this.ancestral_hall_province = ancestral_hall_province;
	}

	public String getAncestral_hall_city() {
		return ancestral_hall_city;
	}

	public void setAncestral_hall_city(String ancestral_hall_city) {
		this.ancestral_hall_city = ancestral_hall_city;
	}

	public int getAncestral_hall_pwd() {
		return ancestral_hall_pwd;
	}

	public void setAncestral_hall_pwd(int ancestral_hall_pwd) {
		this.ancestral_hall_pwd = ancestral_hall_pwd;
	}

	public int getAncestral_hall_clicks() {
		return ancestral_hall_clicks;
	}

	public void setAncestral_hall_clicks(int ancestral_hall_clicks) {
		this.ancestral_hall_clicks = ancestral_hall_clicks;
	}

	public int getAncestral_hall_succeed() {
		return ancestral_hall_succeed;
	}

	public void setAncestral_hall_succeed(int ancestral_hall_succeed) {
		this.ancestral_hall_succeed = ancestral_hall_succeed;
	}

	public int getAncestral_hall_fb_balance() {
		return ancestral_hall_fb_balance;
	}

	public void setAncestral_hall_fb_balance(int ancestral_hall_fb_balance) {
		this.ancestral_hall_fb_balance = ancestral_hall_fb_balance;
	}

	public int getAncestral_hall_fb_combined() {
		return ancestral_hall_fb_combined;
	}

	public void setAncestral_hall_fb_combined(int ancestral_hall_fb_combined) {
		this.ancestral_hall_fb_combined = ancestral_hall_fb_combined;
	}

	public int getAncestral_hall_people() {
		return ancestral_hall_people;
	}

	public void setAncestral_hall_people(int ancestral_hall_people) {
		this.ancestral_hall_people = ancestral_hall_people;
	}

	public int getAncestral_hall_tablet() {
		return ancestral_hall_tablet;
	}

	public void setAncestral_hall_tablet(int ancestral_hall_tablet) {
		this.ancestral_hall_tablet = ancestral_hall_tablet;
	}

	public String getSurname_origin() {
		return surname_origin;
	}

	public void setSurname_origin(String surname_origin) {
		this.surname_origin = surname_origin;
	}

	public String getFamily_instructions() {
		return family_instructions;
	}

	public void setFamily_instructions(String family_instructions) {
		this.family_instructions = family_instructions;
	}

	public String getBig_event() {
		return big_event;
	}

	public void setBig_event(String big_event) {
		this.big_event = big_event;
	}

	public int getBuilder_id() {
		return builder_id;
	}

	public void setBuilder_id(int builder_id) {
		this.builder_id = builder_id;
	}

	public List<Ancestral_Hall_Admin> getAncestral_hall_admin() {
		return ancestral_hall_admin;
	}

	public void setAncestral_hall_admin(List<Ancestral_Hall_Admin> ancestral_hall_admin) {
		this.ancestral_hall_admin = ancestral_hall_admin;
	}

	/**
	 * Strings are wrapped in single quotes, so a null field prints as 'null', the same as a field
	 * holding the text null. ancestral_hall_admin is rendered by List's toString, which calls each
	 * admin's own toString.
	 */
	@Override
	public String toString() {
		return "AncestralManageModel{" +
                "_id='" + _id + '\'' +
                ", ancestral_myid=" + ancestral_myid +
                ", ancestral_user_nick_name='" + ancestral_user_nick_name + '\'' +
                ", ancestral_hall_img='" + ancestral_hall_img + '\'' +
                ", ancestral_hall_surname='" + ancestral_hall_surname + '\'' +
                ", ancestral_hall_genealogy='" + ancestral_hall_genealogy + '\'' +
               ", ancestral_hall_family='" + ancestral_hall_family + '\'' +
                ", ancestral_hall_addtime=" + ancestral_hall_addtime +
                ", ancestral_hall_country_code=" + ancestral_hall_country_code +
                ", ancestral_hall_province_code=" + ancestral_hall_province_code +
                ", ancestral_hall_city_code=" + ancestral_hall_city_code +
                ", ancestral_hall_country='" + ancestral_hall_country + '\'' +
                ", ancestral_hall_province='" + ancestral_hall_province + '\'' +
                ", ancestral_hall_city='" + ancestral_hall_city + '\'' +
                ", ancestral_hall_pwd=" + ancestral_hall_pwd +
                ", ancestral_hall_clicks=" + ancestral_hall_clicks +
                ", ancestral_hall_succeed=" + ancestral_hall_succeed +
                ", ancestral_hall_fb_balance=" + ancestral_hall_fb_balance +
                ", ancestral_hall_fb_combined=" + ancestral_hall_fb_combined +
                ", ancestral_hall_people=" + ancestral_hall_people +
                ", ancestral_hall_tablet=" + ancestral_hall_tablet +
                ", surname_origin='" + surname_origin + '\'' +
                ", family_instructions='" + family_instructions + '\'' +
                ", big_event='" + big_event + '\'' +
                ", builder_id=" + builder_id +
                ", ancestral_hall_admin="+ancestral_hall_admin+
                '}';
	}

}
