/*
 * Holds one featured grave: its name, country and province, birth and death dates as text, images
 * and three ids, all public strings.
 */
package com.eldero.qf.ui.model;

public class HomeSpecilYardModel extends BaseModel{

	public String cemetery_name;
	public String deceased_die_time;
	public String cemetery_country;
	public String deceased_birthday;
	public String special_cemetery_id;
	public String cemetery_id;
	public String cemetery_img;
	public String cemetery_province;
	public String cemetery_death_img;
	public String _id;
}
