/*
 * Groups the promotion history list with the user's GeneralizeUserInfo, a withdraw count and a
 * minimum withdraw value.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class HistoryProfitModel extends BaseModel {
	/**
	 * The minimum and the count are strings, so checking an amount against the minimum needs both
	 * parsed as numbers first.
	 */
	private String generalize_withdraw_min_value;
	private List<HistoryProfitInfo> list;
	private GeneralizeUserInfo user_info;
	private String withdraw_count;
	public String getGeneralize_withdraw_min_value() {
		return generalize_withdraw_min_value;
	}
	public void setGeneralize_withdraw_min_value(
			String generalize_withdraw_min_value) {
		this.generalize_withdraw_min_value = generalize_withdraw_min_value;
	}
	public List<HistoryProfitInfo> getList() {
		return list;
	}
	public void setList(List<HistoryProfitInfo> list) {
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
