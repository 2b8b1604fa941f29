/*
 * Holds one income application record as plain fields with pass-through accessors. All six numeric
 * fields are longs starting at 0, and the two strings start empty rather than null.
 */
package com.eldero.qf.ui.model;

public class GeneralizeApplyIncome {
	/**
	 * Times are bare longs; no unit or epoch is fixed by this class.
	 */
	private long apply_examine_time;// 时间
	/**
	 * A long holds whole numbers only, so a fractional amount cannot be stored as is.
	 */
	private long apply_income_money;// 提现金额
	private String apply_income_number = "";// 支付宝账号、银行账号
	private String apply_income_remarks = "";// 备注 ，拒绝原因
	private long apply_income_state;// 0：申请 2：已拒绝 1：已到账
	private long apply_income_time;// 申请时间
	/**
	 * A new instance reads type 0, which is neither code 1 nor code 2 until a setter runs.
	 */
	private long apply_income_type;// 1：现金 2：余额
	/**
	 * Held as a long here, while FamilyFamousPersonModel keeps its user_myid as an int.
	 */
	private long user_myid;// 用户ID

	public long getApply_examine_time() {
		return apply_examine_time;
	}

	public void setApply_examine_time(long apply_examine_time) {
		this.apply_examine_time = apply_examine_time;
	}

	public long getApply_income_money() {
		return apply_income_money;
	}

	public void setApply_income_money(long apply_income_money) {
		this.apply_income_money = apply_income_money;
	}

	public String getApply_income_number() {
		return apply_income_number;
	}

	public void setApply_income_number(String apply_income_number) {
		this.apply_income_number = apply_income_number;
	}

	public String getApply_income_remarks() {
		return apply_income_remarks;
	}

	public void setApply_income_remarks(String apply_income_remarks) {
		this.apply_income_remarks = apply_income_remarks;
	}

	public long getApply_income_state() {
		return apply_income_state;
	}

	public void setApply_income_state(long apply_income_state) {
		this.apply_income_state = apply_income_state;
	}

	public long getApply_income_time() {
		return apply_income_time;
	}

	public void setApply_income_time(long apply_income_time) {
		this.apply_income_time = apply_income_time;
	}

	public long getApply_income_type() {
		return apply_income_type;
	}

	public void setApply_income_type(long apply_income_type) {
		this.apply_income_type = apply_income_type;
	}

	public long getUser_myid() {
		return user_myid;
	}

	public void setUser_myid(long user_myid) {
		this.user_myid = user_myid;
	}

}
