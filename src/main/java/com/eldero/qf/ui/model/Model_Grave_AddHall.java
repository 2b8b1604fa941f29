/*
 * Wraps one Model_Grave_AddHallItem in the public field map.
 */
package com.eldero.qf.ui.model;

public class Model_Grave_AddHall extends BaseModel {
	private static final long serialVersionUID = 1L;
	public Model_Grave_AddHallItem map;
}
