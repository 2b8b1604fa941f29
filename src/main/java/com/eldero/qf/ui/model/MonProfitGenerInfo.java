/*
 * Plain holder for one income entry tied to a recharge: proportion, source and type codes as
 * longs, the income amount as a double, the recharge amount as a long, the recharge time as a
 * string, and the user's two ids and nickname. It extends and implements nothing. Every accessor
 * reads or writes its field unchanged, with no validation or copying.
 */
package com.eldero.qf.ui.model;

public class MonProfitGenerInfo {
	
	private long income_proportion;
	/**
	 * Income is a double, while recharge_rmb is a long, so fractional amounts fit here but not in
	 * the recharge amount. Nothing in this class computes one from the other.
	 */
	private double income_rmb;
	private long income_source;
	private long income_type;             //收益类型
	private long income_user_type;
	private long recharge_rmb;            //充值金额
	private String recharge_time;         //充值时间
	/**
	 * Numeric user id kept alongside the string user_obid below; no link between the two is
	 * checked here.
	 */
	private long user_myid;
	private String user_nick_name;        //用户昵称
	private String user_obid;             //用户obid
	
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
	public long getIncome_source() {
		return income_source;
	}
	public void setIncome_source(long income_source) {
		this.income_source = income_source;
	}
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
