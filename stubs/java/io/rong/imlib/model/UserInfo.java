// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.UserInfo: a user's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo
{
	private String id;
	private String name;
	private String portrait;

	public UserInfo(String id, String name, Uri portraitUri)
	{
		this.id = id;
		this.name = name;
		this.portrait = portraitUri == null ? null : portraitUri.toString();
	}

	public String getUserId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public Uri getPortraitUri()
	{
		return portrait == null ? null : Uri.parse(portrait);
	}
}
