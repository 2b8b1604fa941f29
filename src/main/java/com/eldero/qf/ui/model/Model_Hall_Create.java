/*
 * Wraps one AncestralManageModel in the public field entity.
 */
package com.eldero.qf.ui.model;

public class Model_Hall_Create extends BaseModel{
	private static final long serialVersionUID = 1L;
	public AncestralManageModel entity;
}
