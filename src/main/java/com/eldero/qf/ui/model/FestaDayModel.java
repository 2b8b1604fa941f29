/*
 * Holds one special-day entry: an id, a time string, a type code, a month and day as ints, and
 * remarks. Accessors pass values through unchanged, and toString prints all six fields.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class structure;
 * adding or renaming a field changes it.
 */
public class FestaDayModel implements Serializable {

	private String special_day_id;
	private String special_time;
	private int special_day_type;
	/**
	 * Month and day are not range-checked; a month of 13 or a day of 0 is stored as given. Both
	 * read 0 until set.
	 */
	private int special_month;
	private int special_day;
	private String special_day_remarks;

	public String getSpecial_day_id() {
		return special_day_id;
	}

	public void setSpecial_day_id(String special_day_id) {
		this.special_day_id = special_day_id;
	}

	public String getSpecial_time() {
		return special_time;
	}

	public void setSpecial_time(String special_time) {
		this.special_time = special_time;
	}

	public int getSpecial_day_type() {
		return special_day_type;
	}

	public void setSpecial_day_type(int special_day_type) {
		this.special_day_type = special_day_type;
	}

	public int getSpecial_month() {
		return special_month;
	}

	public void setSpecial_month(int special_month) {
		this.special_month = special_month;
	}

	public int getSpecial_day() {
		return special_day;
	}

	public void setSpecial_day(int special_day) {
		this.special_day = special_day;
	}

	public String getSpecial_day_remarks() {
		return special_day_remarks;
	}

	public void setSpecial_day_remarks(String special_day_remarks) {
		this.special_day_remarks = special_day_remarks;
	}

	@Override
	public String toString() {
		return "FestaDayModel [special_day_id=" + special_day_id
				+ ", special_time=" + special_time + ", special_day_type="
				+ special_day_type + ", special_month=" + special_month
				+ ", special_day=" + special_day + ", special_day_remarks="
				+ special_day_remarks + "]";
	}

}
