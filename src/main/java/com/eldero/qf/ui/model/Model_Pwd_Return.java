/*
 * Holds an int user id and a phone string as public fields.
 */
package com.eldero.qf.ui.model;

public class Model_Pwd_Return extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int user_id;
	public String phone;

}
