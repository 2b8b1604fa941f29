/*
 * Wraps a list of PublicCeremonyModel entries on top of BaseModel; toString nests each banner's
 * own text, and a null list prints as list=null.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class PublicCeremonyModelList extends BaseModel {
	private List<PublicCeremonyModel> list;

	public List<PublicCeremonyModel> getList() {
		return list;
	}

	public void setList(List<PublicCeremonyModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "PublicCeremonyModelList{" +
				"list=" + list +
				'}';
	}
}
