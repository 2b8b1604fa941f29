// Missing own class of the app, written from its callers: admin row of the permission screen (PermissionSetingModelList.list).
package com.eldero.qf.ui.model;

public class PermissionSetingModel
{
	private int user_id;
	private String user_nick_name;

	/**
	 * A no-argument constructor for reflection-based creation; the fields stay 0 and null until
	 * filled.
	 */
	public PermissionSetingModel()
	{
	}

	/**
	 * Builds a row locally without parsing a reply.
	 */
	public PermissionSetingModel(int user_id, String user_nick_name)
	{
		this.user_id = user_id;
		this.user_nick_name = user_nick_name;
	}

	public int getUser_id()
	{
		return user_id;
	}

	public String getUser_nick_name()
	{
		return user_nick_name;
	}
}
