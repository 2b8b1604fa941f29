/*
 * Public-field wish record: user and target ids, names and types, and the wish text. The add and
 * completion times are each kept twice, as a long and as a display string.
 */
package com.eldero.qf.ui.model;

public class Model_Wish_Personal extends BaseModel {

	private static final long serialVersionUID = 1L;
	public String _id;
	public String user_name;
	public String fo_img;
	public String fo_name;
	public int user_id;
	public int fo_type;
	public int fo_id;
	public String wish_info;
	public long wish_add_time;
	public String wish_add_time_show;
	public long wish_come_true_time;
	public String wish_come_true_time_show;// 完成时间
	public int wish_come_true_price;
	public int wish_come_true_type;
	public int wish_type;

}
