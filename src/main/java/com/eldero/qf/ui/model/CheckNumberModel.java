// Missing own class of the app, written from its callers: reply of appCemetery/queryInputIdSfts (custom cemetery number check).
// num_mark "1" = special number costing special_num_price Fu-coins.
package com.eldero.qf.ui.model;

public class CheckNumberModel extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * All three stay strings as sent, so a caller must parse special_num_price before doing any
	 * arithmetic with it.
	 */
	public String cemetery_number;
	public String num_mark;
	public String special_num_price;
}
