/*
 * Carries a single public int, flag, which reads 0 when unset.
 */
package com.eldero.qf.ui.model;

public class Model_Friend_Is extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int flag;

}
