/*
 * Holds a list of AncestralManageModel entries under BaseModel. The list is null until setList is
 * called, and getList returns the stored reference itself.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class AncestralManageModeLlist extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private List<AncestralManageModel> list;

	public List<AncestralManageModel> getList() {
		return list;
	}

	public void setList(List<AncestralManageModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AncestralManageModeLlist [list=" + list + "]";
	}

}
