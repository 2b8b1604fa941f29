/*
 * Holds one hall's two ids: a string obid and an int myid.
 */
package com.eldero.qf.ui.model;

public class Model_Hall_Map extends BaseModel{
	private static final long serialVersionUID = 1L;
	public String ancestral_hall_obid_mongo;
	public int ancestral_hall_myid;
}
