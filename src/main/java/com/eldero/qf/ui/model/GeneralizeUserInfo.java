/*
 * Holds a user's promotion summary as plain fields: direct and indirect counts, a level string, a
 * type code, photo, name, balance, vip level and an account string. No field has an initializer,
 * so strings read null and numbers 0 until set.
 */
package com.eldero.qf.ui.model;

public class GeneralizeUserInfo {

	/**
	 * Counts are longs with no lower bound enforced; a negative value is stored as given.
	 */
	private long user_generalize_direct_count;// 直接推广人数
	private long user_generalize_indirect_count;// 间接推广人数
	/**
	 * Kept as one string; nothing here splits it on the commas.
	 */
	private String user_generalize_level;// 推广等级,逗号分隔
	/**
	 * Reads 0 on a new instance, which is neither listed code.
	 */
	private long user_generalize_type;// 1：余额;2：现金
	private String user_head_photo;// 头像
	private String user_nick_name;// 名字
	/**
	 * A double holds binary approximations, so amounts such as 0.1 are not exact and sums of
	 * balances can show small rounding differences.
	 */
	private double user_rmb_balance;// 余额
	private long user_vip_level;// 等级
	/**
	 * Starts null, unlike the empty-string defaults in GeneralizeApplyIncome.
	 */
	private String user_zhifubao;// 支付宝账号

	public long getUser_generalize_direct_count() {
		return user_generalize_direct_count;
	}

	public void setUser_generalize_direct_count(
			long user_generalize_direct_count) {
		this.user_generalize_direct_count = user_generalize_direct_count;
	}

	public String getUser_generalize_level() {
		return user_generalize_level;
	}

	public void setUser_generalize_level(String user_generalize_level) {
		this.user_generalize_level = user_generalize_level;
	}

	public long getUser_generalize_type() {
		return user_generalize_type;
	}

	public void setUser_generalize_type(long user_generalize_type) {
		this.user_generalize_type = user_generalize_type;
	}

	public String getUser_head_photo() {
		return user_head_photo;
	}

	public void setUser_head_photo(String user_head_photo) {
		this.user_head_photo = user_head_photo;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public double getUser_rmb_balance() {
		return user_rmb_balance;
	}

	public void setUser_rmb_balance(double user_rmb_balance) {
		this.user_rmb_balance = user_rmb_balance;
	}

	public String getUser_zhifubao() {
		return user_zhifubao;
	}

	public void setUser_zhifubao(String user_zhifubao) {
		this.user_zhifubao = user_zhifubao;
	}

	public long getUser_generalize_indirect_count() {
		return user_generalize_indirect_count;
	}

	public void setUser_generalize_indirect_count(
			long user_generalize_indirect_count) {
		this.user_generalize_indirect_count = user_generalize_indirect_count;
	}

	public long getUser_vip_level() {
		return user_vip_level;
	}

	public void setUser_vip_level(long user_vip_level) {
		this.user_vip_level = user_vip_level;
	}
}
