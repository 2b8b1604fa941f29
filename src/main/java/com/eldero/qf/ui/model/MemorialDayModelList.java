/*
 * Serializable record of one special day: a type code, an id, the year, month and day as separate
 * ints, a time string and remarks. Unset ints read 0 and unset strings read null. No
 * serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * changing a field alters it.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class MemorialDayModelList  implements Serializable {
    private int special_day_type; // 特殊日类型
    private String special_day_info_id; // 特殊日id
    /**
     * Month, day and year are not validated here, so any int is accepted, including 0.
     */
    private int special_month; // 特殊日月份
    private int special_day; // 特殊日天数
    private String special_time; // 特殊日时间
    private int special_year; // 特殊日年份
    private String special_day_remarks; // 备注

	public int getSpecial_day_type() {
		return special_day_type;
	}

	public void setSpecial_day_type(int special_day_type) {
		this.special_day_type = special_day_type;
	}

	public String getSpecial_day_info_id() {
		return special_day_info_id;
	}

	public void setSpecial_day_info_id(String special_day_info_id) {
		this.special_day_info_id = special_day_info_id;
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

	public String getSpecial_time() {
		return special_time;
	}

	public void setSpecial_time(String special_time) {
		this.special_time = special_time;
	}

	public int getSpecial_year() {
		return special_year;
	}

	public void setSpecial_year(int special_year) {
		this.special_year = special_year;
	}

	public String getSpecial_day_remarks() {
		return special_day_remarks;
	}

	public void setSpecial_day_remarks(String special_day_remarks) {
		this.special_day_remarks = special_day_remarks;
	}

	@Override
	public String toString() {
		// The remarks value is printed under the label special_explain, not special_day_remarks.
		return "MemorialDayModelList [special_day_type=" + special_day_type
				+ ", special_day_info_id=" + special_day_info_id
				+ ", special_month=" + special_month + ", special_day="
				+ special_day + ", special_time=" + special_time
				+ ", special_year=" + special_year + ", special_explain="
				+ special_day_remarks + "]";
	}

}
