/*
 * Public-field price option with no no-arg constructor; the price and its detail are kept as
 * strings, not numbers.
 */
package com.eldero.qf.ui.model;

public class Model_Recharge_PriceItem extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String recharge_id;
	public String recharge_price;
	public String recharge_title;
	public String recharge_priceDetail;
	public int recharge_Fb_Send;

	/**
	 * Assigns the five fields in parameter order. Three of the first four parameters are Strings,
	 * so swapped arguments still compile.
	 */
	public Model_Recharge_PriceItem(String recharge_id, String recharge_price,
			String recharge_title, String recharge_priceDetail,
			int recharge_Fb_Send) {
		this.recharge_id = recharge_id;
		this.recharge_price = recharge_price;
		this.recharge_title = recharge_title;
		this.recharge_priceDetail = recharge_priceDetail;
		this.recharge_Fb_Send = recharge_Fb_Send;
	}
}
