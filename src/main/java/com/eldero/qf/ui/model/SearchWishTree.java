/*
 * Holds one private wish tree found by a search, together with the owning user's account, nickname
 * and id. Each field has a plain getter and setter that store the value unchanged, with no checks,
 * defaults or toString, so numeric fields start at 0 and text fields at null. Unlike SearchUsers
 * and SearchGraveYard, it has no _id field.
 */
package com.eldero.qf.ui.model;

public class SearchWishTree {
	/**
	 * Because the id is a long, it reads 0 on a new object, and that 0 cannot be told apart from
	 * an id that was never set.
	 */
	private long	private_wish_tree_id;		// "私密许愿树ID ,VARCHAR2 ,单据藏金树ID ,0".
	/**
	 * The getter returns the stored text as is, and no comparison against any input is done in
	 * this class.
	 */
	private String	private_wish_tree_password;	// "私密许愿树密码 ,VARCHAR2 ,单据藏金树密码 ,0". 
	private String	private_wish_tree_name;		// "私密许愿树名称 ,VARCHAR2 ,单据藏金树名称 ,0". 
	/**
	 * There are two add times: this text value and the numeric add_time below. Nothing converts
	 * one into the other or keeps them in sync.
	 */
	private String	private_wish_tree_add_time;	// "私密许愿树添加时间 ,VARCHAR2 ,单据藏金树添加时间 ,0". 
	private long	private_wish_count;			// "私密许愿树许愿数量 ,步长 ,单据藏金树许愿数量 ,0". 
	private long	private_wish_tree_clicks ;	// "私密许愿树点击数量; ,步长 ,点击数量 ,0". 
	/**
	 * private_wish_tree_authority and private_wish_tree_authority_id have the same type and the
	 * same note but are separate fields with separate accessors, so setting one leaves the other
	 * unchanged.
	 */
	private long	private_wish_tree_authority;	// "私密许愿树类型ID ,步长 ,平台代码 ,0". 
	
	private	 String user_account;				// "用户ID ,VARCHAR2 ,用户ID ,0". 
	private	 long add_time;						// "添加时间 ,步长 ,申请验证码的时间 ,0". 
	private	 String private_wish_tree_img;		// "私密许愿树图片 ,VARCHAR2 ,0". 
	private	 long private_wish_tree_authority_id;// "私密许愿树类型ID ,步长 ,平台代码 ,0". 
	private	 String user_nick_name;				// "用户昵称 ,VARCHAR2 ,用户别名 ,0". 
	/**
	 * The owner is identified both by the user_account text and by this numeric id, and the two
	 * are set independently.
	 */
	private  long user_id;
	
	public long getPrivate_wish_tree_id() {
		return private_wish_tree_id;
	}
	
	public void setPrivate_wish_tree_id(long private_wish_tree_id) {
		this.private_wish_tree_id = private_wish_tree_id;
	}
	
	public String getPrivate_wish_tree_password() {
		return private_wish_tree_password;
	}

	public void setPrivate_wish_tree_password(String private_wish_tree_password) {
		this.private_wish_tree_password = private_wish_tree_password;
	}

	public String getPrivate_wish_tree_name() {
		return private_wish_tree_name;
	}
	
	public void setPrivate_wish_tree_name(String private_wish_tree_name) {
		this.private_wish_tree_name = private_wish_tree_name;
	}
	
	public String getPrivate_wish_tree_add_time() {
		return private_wish_tree_add_time;
	}
	
	public void setPrivate_wish_tree_add_time(String private_wish_tree_add_time) {
		this.private_wish_tree_add_time = private_wish_tree_add_time;
	}
	
	public long getPrivate_wish_count() {
		return private_wish_count;
	}
	
	public void setPrivate_wish_count(long private_wish_count) {
		this.private_wish_count = private_wish_count;
	}
	
	public long getPrivate_wish_tree_clicks() {
		return private_wish_tree_clicks;
	}

	public void setPrivate_wish_tree_clicks(long private_wish_tree_clicks) {
		this.private_wish_tree_clicks = private_wish_tree_clicks;
	}
	
	public long getPrivate_wish_tree_authority() {
		return private_wish_tree_authority;
	}
	
	public void setPrivate_wish_tree_authority(long private_wish_tree_authority) {
		this.private_wish_tree_authority = private_wish_tree_authority;
	}

	public String getUser_account() {
		return user_account;
	}
	
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	
	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}
	
	public long getUser_id() {
		return user_id;
	}
	
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	
	public long getAdd_time() {
		return add_time;
	}
	
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public String getPrivate_wish_tree_img() {
		return private_wish_tree_img;
	}

	public void setPrivate_wish_tree_img(String private_wish_tree_img) {
		this.private_wish_tree_img = private_wish_tree_img;
	}

	public long getPrivate_wish_tree_authority_id() {
		return private_wish_tree_authority_id;
	}

	public void setPrivate_wish_tree_authority_id(long private_wish_tree_authority_id) {
		this.private_wish_tree_authority_id = private_wish_tree_authority_id;
	}

}
