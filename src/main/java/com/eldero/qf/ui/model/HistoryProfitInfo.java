/*
 * Holds one month's promotion record: a string id, the month as text, the money total and user
 * count as longs, and a long user id. It is an element of HistoryProfitModel's list and does not
 * extend BaseModel; unset longs read 0.
 */
package com.eldero.qf.ui.model;

public class HistoryProfitInfo {
	private String _id;
	private long generalize_money_count;
	private String generalize_time_month;
	private long user_generalize_count;
	private long user_myid;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public long getGeneralize_money_count() {
		return generalize_money_count;
	}
	public void setGeneralize_money_count(long generalize_money_count) {
		this.generalize_money_count = generalize_money_count;
	}
	public String getGeneralize_time_month() {
		return generalize_time_month;
	}
	public void setGeneralize_time_month(String generalize_time_month) {
		this.generalize_time_month = generalize_time_month;
	}
	public long getUser_generalize_count() {
		return user_generalize_count;
	}
	public void setUser_generalize_count(long user_generalize_count) {
		this.user_generalize_count = user_generalize_count;
	}
	public long getUser_myid() {
		return user_myid;
	}
	public void setUser_myid(long user_myid) {
		this.user_myid = user_myid;
	}

}
