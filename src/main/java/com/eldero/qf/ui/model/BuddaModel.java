// Missing own class of the app, written from its callers: one Buddha of the catalogue (appBuddha/queryBuddhaList).
package com.eldero.qf.ui.model;

/**
 * Gson fills the private fields by name, so each field name must equal its JSON key exactly; no
 * setters exist.
 */
public class BuddaModel
{
	private int fo_id;
	private String fo_name;
	/**
	 * A whole number; a fractional price in the reply makes Gson fail on this int field.
	 */
	private int fo_price;
	private String fo_photo_id;
	private String fo_img_id;
	private String fo_material_url;

	public int getFo_id()
	{
		return fo_id;
	}

	public String getFo_name()
	{
		return fo_name;
	}

	public int getFo_price()
	{
		return fo_price;
	}

	public String getFo_photo_id()
	{
		return fo_photo_id;
	}

	public String getFo_img_id()
	{
		return fo_img_id;
	}

	public String getFo_material_url()
	{
		return fo_material_url;
	}
}
