/*
 * Pairs an application message text with a type, each held as a String with a plain getter and
 * setter and null until set.
 */
package com.eldero.qf.ui.model;

public class PushContactMessage {
	private String apply_info;
	private String type;

	public String getApply_info() {
		return apply_info;
	}

	public void setApply_info(String apply_info) {
		this.apply_info = apply_info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
