/*
 * Holds a public list of Model_WP_Forcus records, null until assigned.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class Model_WP_Forcus_List extends BaseModel{
	private static final long serialVersionUID = 1L;
	public List<Model_WP_Forcus> list;
	
}
