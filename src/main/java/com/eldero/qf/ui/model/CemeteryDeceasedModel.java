// Missing own class of the app, written from its callers: deceased person of a cemetery list row (GraveYardModel / SearchGraveYard.cemetery_deceased).
package com.eldero.qf.ui.model;

/**
 * Same three keys as CemeteryDeadInfo. Gson fills the fields by exact name, and the dates stay as
 * server text.
 */
public class CemeteryDeceasedModel
{
	private String deceased_name;
	private String deceased_birthday;
	private String deceased_die_time;

	public String getDeceased_birthday()
	{
		return deceased_birthday;
	}

	public String getDeceased_die_time()
	{
		return deceased_die_time;
	}
}
