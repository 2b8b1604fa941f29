// Missing own class of the app, written from its callers: row of the share-to chooser (a friend or a hall group).
package com.eldero.qf.ui.model;

/**
 * Mutable row filled through setters. Any field left unset stays null, so whatever shows the row
 * must cope with a null name or image.
 */
public class ChooseFriends
{
	private String userId;
	private String name;
	private String imageUrl;

	public String getUserId()
	{
		return userId;
	}

	public String getName()
	{
		return name;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
