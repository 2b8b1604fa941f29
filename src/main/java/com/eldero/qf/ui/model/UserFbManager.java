/*
 * Holds one row of a spending record as five strings: the purchase time and its display form, the
 * amount shown, the category shown and the detail text.
 */
package com.eldero.qf.ui.model;

public class UserFbManager {

	/**
	 * Times and amounts are kept as strings, so sorting or summing them needs parsing first;
	 * nothing here converts or checks them.
	 */
	private String buy_time;// 购买时间
	private String buy_time_show;// 购买时间显示时间
	private String consumption_fb_show;// 消费佛币
	private String consumption_type_show;// 消费类别显示
	private String consumption_info;// 消费信息

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public String getBuy_time_show() {
		return buy_time_show;
	}

	public void setBuy_time_show(String buy_time_show) {
		this.buy_time_show = buy_time_show;
	}

	public String getConsumption_fb_show() {
		return consumption_fb_show;
	}

	public void setConsumption_fb_show(String consumption_fb_show) {
		this.consumption_fb_show = consumption_fb_show;
	}

	public String getConsumption_type_show() {
		return consumption_type_show;
	}

	public void setConsumption_type_show(String consumption_type_show) {
		this.consumption_type_show = consumption_type_show;
	}

	public String getConsumption_info() {
		return consumption_info;
	}

	public void setConsumption_info(String consumption_info) {
		this.consumption_info = consumption_info;
	}
}
