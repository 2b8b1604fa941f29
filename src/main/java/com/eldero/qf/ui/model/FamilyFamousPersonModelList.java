/*
 * Carries a list of FamilyFamousPersonModel records as a BaseModel subclass; the list starts null
 * and is replaced whole by setList.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class FamilyFamousPersonModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<FamilyFamousPersonModel> list;

	public List<FamilyFamousPersonModel> getList() {
		return list;
	}

	public void setList(List<FamilyFamousPersonModel> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
