// Missing own class of the app, written from its callers: sender of a pushed message (PushMessage.msg_user_extra).
package com.eldero.qf.ui.model;

/**
 * Gson fills both fields by exact name. A sender with no icon or name in the extra leaves that
 * field null.
 */
public class PushMsgInfo
{
	private String user_icon;
	private String user_name;

	public String getUser_icon()
	{
		return user_icon;
	}

	public String getUser_name()
	{
		return user_name;
	}
}
