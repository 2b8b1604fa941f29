// Missing own class of the app, written from its callers: album photo (PhotoModelList.photo_info); photo_id is also the paging cursor.
package com.eldero.qf.ui.model;

public class PhotoModel
{
	/**
	 * Kept as text, so a cursor value is passed on without any number conversion or loss.
	 */
	private String photo_id;
	private String photo_url;

	public String getPhoto_id()
	{
		return photo_id;
	}

	public String getPhoto_url()
	{
		return photo_url;
	}
}
