/*
 * Public-field record of one ancestral hall: a string id, surname, genealogy and family text,
 * image, country, province and city, the add time as a string, a user nickname, and two int ids.
 */
package com.eldero.qf.ui.model;

public class Model_Grave_AddHallItem extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String _id;
	public String ancestral_hall_surname;
	public String ancestral_hall_genealogy;
	public String ancestral_hall_family;
	public int ancestral_myid;
	public String ancestral_hall_img;
	public String ancestral_hall_country;
	public String ancestral_hall_province;
	public int builder_id;
	public String ancestral_hall_addtime;
	public String ancestral_user_nick_name;
	public String ancestral_hall_city;

}
