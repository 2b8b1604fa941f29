// Missing own class of the app, written from its callers: extra of a system message (PushMessage.msg_extra).
package com.eldero.qf.ui.model;

/**
 * Same keys as MessageExtendModel, and SystemMsg without addtime; Gson leaves any absent key null.
 */
public class PushMsgSystem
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
