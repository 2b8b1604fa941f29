/*
 * Public-field record of one cemetery: ids, name, nickname, image, country, city, an int builder
 * id, and birth and death times kept as strings.
 */
package com.eldero.qf.ui.model;

public class Model_AssociateGrave_Check extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String _id;
	public String cemetery_id;
	public String cemetery_name;
	public int builder_id;
	public String cemetery_img;
	public String cemetery_country;
	public String cemetery_city;
	public String deceased_birthday;
	public String cemetery_nick_name;
	public String deceased_die_time;

}
