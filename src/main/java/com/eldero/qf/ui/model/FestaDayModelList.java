/*
 * Wraps a list of FestaDayModel entries as a BaseModel subclass; the list starts null until
 * setList runs, and toString prints each entry through FestaDayModel.toString.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class FestaDayModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<FestaDayModel> list;

	public List<FestaDayModel> getList() {
		return list;
	}

	public void setList(List<FestaDayModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "FestaDayModelList [list=" + list + "]";
	}

}
