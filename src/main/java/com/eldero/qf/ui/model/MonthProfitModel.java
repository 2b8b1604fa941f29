/*
 * Response wrapper on top of BaseModel that groups a list of MonthProfit entries with the user's
 * info and two values kept as Strings.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class MonthProfitModel extends BaseModel {
	/**
	 * Held as a String, so any numeric comparison against an amount needs the caller to parse it
	 * first.
	 */
	private String generalize_withdraw_min_value;//最低提现额
	private List<MonthProfit> list;
	private GeneralizeUserInfo user_info;
	private String withdraw_count;

	public String getGeneralize_withdraw_min_value() {
		return generalize_withdraw_min_value;
	}

	public void setGeneralize_withdraw_min_value(
			String generalize_withdraw_min_value) {
		this.generalize_withdraw_min_value = generalize_withdraw_min_value;
	}

	public List<MonthProfit> getList() {
		return list;
	}

	/**
	 * Stores the given reference as is; the list stays null until this is called.
	 */
	public void setList(List<MonthProfit> list) {
		this.list = list;
	}

	public GeneralizeUserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(GeneralizeUserInfo user_info) {
		this.user_info = user_info;
	}

	public String getWithdraw_count() {
		return withdraw_count;
	}

	public void setWithdraw_count(String withdraw_count) {
		this.withdraw_count = withdraw_count;
	}

}
