/*
 * Carries one public time string on top of BaseModel's fields.
 */
package com.eldero.qf.ui.model;

public class Model_Friend_Agree extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String time;
}
