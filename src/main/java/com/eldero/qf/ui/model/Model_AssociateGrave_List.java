/*
 * Holds a public list of Model_AssociateGrave_ListItem entries, null until assigned.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class Model_AssociateGrave_List extends BaseModel {
	private static final long serialVersionUID = 1L;
	public List<Model_AssociateGrave_ListItem> list;

}
