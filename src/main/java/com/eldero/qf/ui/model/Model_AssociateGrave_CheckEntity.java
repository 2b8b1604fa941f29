/*
 * Wraps one Model_AssociateGrave_Check in the public field map.
 */
package com.eldero.qf.ui.model;

public class Model_AssociateGrave_CheckEntity extends BaseModel {
	private static final long serialVersionUID = 1L;
	public Model_AssociateGrave_Check map;

}
