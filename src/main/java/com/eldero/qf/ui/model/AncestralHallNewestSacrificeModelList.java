/*
 * Holds a list of AncestralHallNewestSacrificeModel entries under BaseModel. The list starts null,
 * setList stores the given reference, and toString delegates to each entry's own toString.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class AncestralHallNewestSacrificeModelList extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<AncestralHallNewestSacrificeModel> list;

	public List<AncestralHallNewestSacrificeModel> getList() {
		return list;
	}

	public void setList(List<AncestralHallNewestSacrificeModel> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "AncestralHallNewestSacrificeModelList [list=" + list + "]";
	}

}
