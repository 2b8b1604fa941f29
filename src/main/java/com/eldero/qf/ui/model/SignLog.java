/*
 * Holds a single long add_time_int behind a getter and setter; it reads 0 until set.
 */
package com.eldero.qf.ui.model;

public class SignLog {

	private long add_time_int;// 记录时间

	public long getAdd_time_int() {
		return add_time_int;
	}

	public void setAdd_time_int(long add_time_int) {
		this.add_time_int = add_time_int;
	}

}
