// Missing own class of the app, written from its callers: one server-side system message (SystemMsgInfo.list); addtime in epoch seconds.
package com.eldero.qf.ui.model;

public class SystemMsg
{
	private String title;
	private String icon;
	private String content;
	/**
	 * Kept as text, so it goes straight into LDate.timeStamp2Date; for example, "0" with
	 * yyyy-MM-dd gives 1970-01-01 in UTC.
	 */
	private String addtime;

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

	public String getAddtime()
	{
		return addtime;
	}
}
