/*
 * Carries one order number as a public int, which reads 0 when unset.
 */
package com.eldero.qf.ui.model;

public class Model_Recharge_OrderNum extends BaseModel{
	private static final long serialVersionUID = 1L;
	public int order_number;
}
