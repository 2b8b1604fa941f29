/*
 * Holds one special number option: its type as an int, and its price, text, number and id as
 * strings.
 */
package com.eldero.qf.ui.model;

public class GravebuildSpecilNumModel extends BaseModel {
	public int special_num_type;
	public String special_num_price;
	public String special_num_str;
	public String special_num;
	public String cemetery_special_num_id;

}
