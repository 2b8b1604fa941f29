// Missing own class of the app, written from its callers: worshipped Buddha of a user page (PersonInfoModel.list_buddha).
package com.eldero.qf.ui.model;

public class BuddhaInfo
{
	/**
	 * Gson maps each field by its exact name, so a renamed field is left at its default, 0 or
	 * null.
	 */
	private int personal_worship_id;
	private String personal_worship_fo_name;
	/**
	 * Null when the reply omits the thumbnail.
	 */
	private String fo_thumbnail;

	public int getPersonal_worship_id()
	{
		return personal_worship_id;
	}

	public String getPersonal_worship_fo_name()
	{
		return personal_worship_fo_name;
	}

	public String getFo_thumbnail()
	{
		return fo_thumbnail;
	}
}
