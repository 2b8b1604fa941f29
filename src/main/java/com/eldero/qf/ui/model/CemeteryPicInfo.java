// Missing own class of the app, written from its callers: photo of a cemetery page (GraveYardContent.photo_info).
package com.eldero.qf.ui.model;

public class CemeteryPicInfo
{
	private String photo_url;

	public String getPhoto_url()
	{
		return photo_url;
	}

	/**
	 * Lets code outside Gson create or change an entry; the getter returns whatever was last set
	 * or parsed.
	 */
	public void setPhoto_url(String photo_url)
	{
		this.photo_url = photo_url;
	}
}
