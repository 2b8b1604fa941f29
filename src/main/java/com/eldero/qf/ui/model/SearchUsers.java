/*
 * Represents one user in search results: identity on several systems, profile text, contact
 * details, location, counters and login times, plus one UI flag that picks which follow button to
 * show. Apart from btnFlag, every field is a plain value with a matching getter and setter that
 * store it unchanged, and there is no validation or toString. Primitive fields start at 0 and
 * String fields at null until set.
 */
package com.eldero.qf.ui.model;

public class SearchUsers {
	
	/**
	 * Three ids sit side by side: the String _id, the numeric user_id and av_user_obj_id. Each is
	 * set separately, and none is derived from another.
	 */
	private String _id;				//mongoDB用户ID
	private long user_id;			// 用户ID
	private String av_user_obj_id;	//AV的用户ID
	private String user_name;
	/**
	 * The field and its accessors use the spelling uesr_email, so any code or mapping that reads
	 * it must use that exact name.
	 */
	private String uesr_email;
	private String user_nick_name;
	private String user_sex;
	private String user_birthday;
	private String user_job;
	private String user_faith;
	private String user_home_phone;
	/**
	 * Because this is a long, a mobile number cannot carry leading zeros, spaces or a plus sign,
	 * and those are lost when a caller converts text into this type.
	 */
	private long user_mobile_phone;
	private String user_country;
	private String user_province;
	private String user_city;
	private String user_head_photo;
	private String user_underwrite;
	private String user_qq;
	private long user_cemetery_sum;
	/**
	 * The platform code is an open long with no constants or range check here, so any value a
	 * caller sets is kept.
	 */
	private long user_fb;   // fb 第三方平台  平台代码  0天聊1微信2新浪......
	private String user_account;
	private long user_integral;
	private long user_vip_level;     //vip等级，
	/**
	 * The registration time is text while user_login_time below is a long, so the two times cannot
	 * be compared without converting one of them.
	 */
	private String user_add_time;	 //注册时间
	private long user_login_time;

	/**
	 * Because it starts as true, a freshly created object asks for the add-fans button until
	 * setBtnFlag(false) switches it to the add-friend button.
	 */
	private boolean btnFlag = true; //按钮显示标识符  true   要显示加粉丝按钮   false  要显示加好友按钮
	



	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	
	public String getAv_user_obj_id() {
		return av_user_obj_id;
	}
	public void setAv_user_obj_id(String av_user_obj_id) {
		this.av_user_obj_id = av_user_obj_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUesr_email() {
		return uesr_email;
	}
	public void setUesr_email(String uesr_email) {
		this.uesr_email = uesr_email;
	}
	public String getUser_nick_name() {
		return user_nick_name;
	}
	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUser_birthday() {
		return user_birthday;
	}
	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}
	public String getUser_job() {
		return user_job;
	}
	public void setUser_job(String user_job) {
		this.user_job = user_job;
	}
	public String getUser_faith() {
		return user_faith;
	}
	public void setUser_faith(String user_faith) {
		this.user_faith = user_faith;
	}
	public String getUser_home_phone() {
		return user_home_phone;
	}
	public void setUser_home_phone(String user_home_phone) {
		this.user_home_phone = user_home_phone;
	}
	public long getUser_mobile_phone() {
		return user_mobile_phone;
	}
	public void setUser_mobile_phone(long user_mobile_phone) {
		this.user_mobile_phone = user_mobile_phone;
	}
	public String getUser_country() {
		return user_country;
	}
	public void setUser_country(String user_country) {
		this.user_country = user_country;
	}
	public String getUser_province() {
		return user_province;
	}
	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}
	public String getUser_city() {
		return user_city;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	public String getUser_head_photo() {
		return user_head_photo;
	}
	public void setUser_head_photo(String user_head_photo) {
		this.user_head_photo = user_head_photo;
	}
	public String getUser_underwrite() {
		return user_underwrite;
	}
	public void setUser_underwrite(String user_underwrite) {
		this.user_underwrite = user_underwrite;
	}
	public String getUser_qq() {
		return user_qq;
	}
	public void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}
	public long getUser_cemetery_sum() {
		return user_cemetery_sum;
	}
	public void setUser_cemetery_sum(long user_cemetery_sum) {
		this.user_cemetery_sum = user_cemetery_sum;
	}
	public long getUser_fb() {
		return user_fb;
	}
	public void setUser_fb(long user_fb) {
		this.user_fb = user_fb;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public long getUser_integral() {
		return user_integral;
	}
	public void setUser_integral(long user_integral) {
		this.user_integral = user_integral;
	}
	public long getUser_vip_level() {
		return user_vip_level;
	}
	public void setUser_vip_level(long user_vip_level) {
		this.user_vip_level = user_vip_level;
	}
	public String getUser_add_time() {
		return user_add_time;
	}
	public void setUser_add_time(String user_add_time) {
		this.user_add_time = user_add_time;
	}
	public long getUser_login_time() {
		return user_login_time;
	}
	public void setUser_login_time(long user_login_time) {
		this.user_login_time = user_login_time;
	}

	/**
	 * Returns the button choice held in btnFlag; it is not computed from any other field and
	 * changes only through setBtnFlag.
	 */
	public boolean isBtnFlag() {
		return btnFlag;
	}

	public void setBtnFlag(boolean btnFlag) {
		this.btnFlag = btnFlag;
	}
}
