/*
 * Plain data holder for one profit or recharge entry: private fields, each with a getter and
 * setter that only read or assign it, with no validation or other logic. The income_source,
 * income_type and income_user_type accessors sit above the declarations of the last two of those
 * fields. Java allows this because fields belong to the whole class whatever their position.
 */
package com.eldero.qf.ui.model;

public class MonthProfit {
	private long generalize_money_count;// 收益金额
	private String generalize_time_month;// 收益时间(日期)
	private long income_proportion;// 收益比例
	/**
	 * The only double among the numeric fields; every other amount and count here is a long, so
	 * fractional values survive only in this one.
	 */
	private double income_rmb;// 本次收益
	private long income_source;// 收益来源
	
	public long getIncome_source() {
		return income_source;
	}

	public void setIncome_source(long income_source) {
		this.income_source = income_source;
	}

	/**
	 * Reads income_type, which is declared further down with the second group of fields.
	 */
	public long getIncome_type() {
		return income_type;
	}

	public void setIncome_type(long income_type) {
		this.income_type = income_type;
	}

	public long getIncome_user_type() {
		return income_user_type;
	}

	public void setIncome_user_type(long income_user_type) {
		this.income_user_type = income_user_type;
	}

	/**
	 * Second group of fields; unset longs read as 0 and unset Strings as null, the same as in the
	 * first group.
	 */
	private long income_type;// 收益类型
	private long income_user_type;
	/**
	 * Stored as a whole number, unlike income_rmb, so a caller holding a fractional amount must
	 * cast it explicitly before calling the setter.
	 */
	private long recharge_rmb;// 充值金额
	private String recharge_time;// 充值时间
	private long user_generalize_count;// 充值用户
	private long user_myid;// 返利人myID
	private String user_nick_name;// 返利人昵称
	private String user_obid;// 返利人ID

	public long getGeneralize_money_count() {
		return generalize_money_count;
	}

	public void setGeneralize_money_count(long generalize_money_count) {
		this.generalize_money_count = generalize_money_count;
	}

	public String getGeneralize_time_month() {
		return generalize_time_month;
	}

	public void setGeneralize_time_month(String generalize_time_month) {
		this.generalize_time_month = generalize_time_month;
	}

	public long getIncome_proportion() {
		return income_proportion;
	}

	public void setIncome_proportion(long income_proportion) {
		this.income_proportion = income_proportion;
	}

	public double getIncome_rmb() {
		return income_rmb;
	}

	public void setIncome_rmb(double income_rmb) {
		this.income_rmb = income_rmb;
	}

	public long getRecharge_rmb() {
		return recharge_rmb;
	}

	public void setRecharge_rmb(long recharge_rmb) {
		this.recharge_rmb = recharge_rmb;
	}

	public String getRecharge_time() {
		return recharge_time;
	}

	public void setRecharge_time(String recharge_time) {
		this.recharge_time = recharge_time;
	}

	public long getUser_generalize_count() {
		return user_generalize_count;
	}

	public void setUser_generalize_count(long user_generalize_count) {
		this.user_generalize_count = user_generalize_count;
	}

	public long getUser_myid() {
		return user_myid;
	}

	public void setUser_myid(long user_myid) {
		this.user_myid = user_myid;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

	public String getUser_obid() {
		return user_obid;
	}

	public void setUser_obid(String user_obid) {
		this.user_obid = user_obid;
	}

}
