// Missing own class of the app, written from its callers: extra of a rich chat message (PushMessage.msg_extra, type -7).
package com.eldero.qf.ui.model;

/**
 * Same three keys as PushMsgSystem. Gson fills them by exact name and leaves any absent key null.
 */
public class MessageExtendModel
{
	private String title;
	private String icon;
	private String content;

	public String getTitle()
	{
		return title;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getContent()
	{
		return content;
	}
}
