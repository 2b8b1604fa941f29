/*
 * Holds two public strings: the hall surname and a user nickname.
 */
package com.eldero.qf.ui.model;

public class Model_Grave_AddHallApllyMSG extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String ancestral_hall_surname;
	public String ancestral_user_nick_name;
}
