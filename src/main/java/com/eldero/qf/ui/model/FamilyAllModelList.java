/*
 * Carries a list of LineageGenealogyNode2 nodes as a BaseModel subclass; the list starts null
 * until setList runs, and toString prints it through the list's own toString.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class FamilyAllModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<LineageGenealogyNode2> list;

	public List<LineageGenealogyNode2> getList() {
		return list;
	}

	public void setList(List<LineageGenealogyNode2> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "FamilyAllModelList [list=" + list + "]";
	}
}
