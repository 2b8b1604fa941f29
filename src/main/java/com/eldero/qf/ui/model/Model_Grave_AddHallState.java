/*
 * Pairs an int flag with a Model_Grave_AddHallApllyMSG held in the public field map.
 */
package com.eldero.qf.ui.model;

public class Model_Grave_AddHallState extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int flag;
	public Model_Grave_AddHallApllyMSG map;
}
