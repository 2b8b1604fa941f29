// Missing own class of the app, written from its callers: reply of appGeneralize/queryUserList (same shape as MonthProfitModel, other list).
package com.eldero.qf.ui.model;

import java.util.List;

public class DevelopMembersModel extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The minimum withdrawal is kept as text. Parse it before comparing with an amount, since text
	 * order puts "100" before "20".
	 */
	private String generalize_withdraw_min_value;
	private List<DevelopMembersInfo> list;
	/**
	 * Null when the reply has no user_info key.
	 */
	private GeneralizeUserInfo user_info;
	/**
	 * A count kept as text; null when the reply omits it.
	 */
	private String withdraw_count;

	public String getGeneralize_withdraw_min_value()
	{
		return generalize_withdraw_min_value;
	}

	public List<DevelopMembersInfo> getList()
	{
		return list;
	}

	public GeneralizeUserInfo getUser_info()
	{
		return user_info;
	}

	public String getWithdraw_count()
	{
		return withdraw_count;
	}
}
