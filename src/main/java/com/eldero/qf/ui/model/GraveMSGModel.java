/*
 * Carries one grave's settings as public fields: ids, template, location as both names and int
 * codes, text, cost, image and a flag. The int codes default to 0 and the two Integer fields to
 * null, so unboxing those unchecked would throw.
 */
package com.eldero.qf.ui.model;

public class GraveMSGModel extends BaseModel{
	
	public String cemetery_id;
	public String cemetery_number;
	public String cemetery_template_id;
	public String cemetery_country;
	public int cemetery_country_code;
	public String cemetery_province_mongo;
	public String cemetery_city;
	public int cemetery_province_code;
	public int cemetery_city_code;
	public String cemetery_address;
	public String cemetery_info;
	public String cemetery_name;
	public String fb_cost;
	public String cemetery_death_img;
	public String cemetery_message;
	public String flag;
	public Integer cemetery_type;
	public Integer cemetery_look;
}
