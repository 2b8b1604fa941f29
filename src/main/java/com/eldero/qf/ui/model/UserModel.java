/*
 * Holds the signed-in user's profile as public fields, read and written directly, with no
 * accessors.
 */
package com.eldero.qf.ui.model;

/**
 * 登录后用户信息
 * 
 */
public class UserModel extends BaseModel {

	/**
	 * user_id is a String here, while VerifyModel stores user_id as an int, so moving a value
	 * between them needs conversion.
	 */
	public String user_id;
	public String user_name;
	public String user_account;
	public String _id;
	public String uesr_email;// 邮箱
	public String user_cemetery_sum;
	public String user_nick_name;
	public String user_head_photo;
	public String user_sex;
	public String user_pwd;
	public String user_country;// 所在国
	public String user_province;
	public String user_city;
	public String user_birthay;
	public String user_job;
	public String user_underwrite;// 手写签名
	public String user_qq;
	public String user_faith;
	public String user_qrcode;
	public String user_weixin_unionid;
	public String user_login_qq;
	public String user_login_weixin;
	public String user_login_weibo;
	public String user_mobile_phone;
	public String user_home_phone;
	public int user_vip_level;
	public String user_fb;
	public String user_ExOauth_first;
	public int user_integral;
	public String flag;
	public String token;
	/**
	 * Starts as the string -1 rather than null, so a read before any assignment yields -1.
	 */
	public String timeStamp = "-1";// 判断投票

}
