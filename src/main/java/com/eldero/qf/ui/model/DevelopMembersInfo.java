// Missing own class of the app, written from its callers: member brought in by the promoter (appGeneralize/queryUserList list).
// income_user_type 1 = direct member, otherwise indirect.
package com.eldero.qf.ui.model;

public class DevelopMembersInfo
{
	/**
	 * Gson fills each field from the reply key of the same name. No setters exist, so rows are
	 * read-only after parsing.
	 */
	private String _id;
	private long user_id;
	private String user_account;
	private String user_nick_name;
	private String user_head_photo;
	/**
	 * Kept as the server's text; not parsed here.
	 */
	private String user_add_time;
	/**
	 * Callers compare this with 1. A missing key leaves it 0, which therefore reads as indirect.
	 */
	private long income_user_type;

	public String get_id()
	{
		return _id;
	}

	public long getUser_id()
	{
		return user_id;
	}

	public String getUser_account()
	{
		return user_account;
	}

	public String getUser_nick_name()
	{
		return user_nick_name;
	}

	public String getUser_head_photo()
	{
		return user_head_photo;
	}

	public String getUser_add_time()
	{
		return user_add_time;
	}

	public long getIncome_user_type()
	{
		return income_user_type;
	}
}
