/*
 * Wraps a list of PermissionSetingModel entries on top of BaseModel.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class PermissionSetingModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<PermissionSetingModel> list;

	public List<PermissionSetingModel> getList() {
		return list;
	}

	public void setList(List<PermissionSetingModel> list) {
		this.list = list;
	}

	/**
	 * Prints the label PermissionSetingModel followed by the list, whose elements supply their own
	 * toString text; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "PermissionSetingModel [list=" + list + "]";
	}
}
