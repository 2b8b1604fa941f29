// Stand-in for RongCloud IMLib 2.x io.rong.imlib.model.Group: a group's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class Group
{
	private String id;
	private String name;
	private String portrait;

	public Group(String id, String name, Uri portraitUri)
	{
		this.id = id;
		this.name = name;
		this.portrait = portraitUri == null ? null : portraitUri.toString();
	}

	public String getId()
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
