/*
 * Wraps a list of EditSpiritTabletModel records in a BaseModel subclass; the list starts null, is
 * set and read whole, and toString prints its elements.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class EditSpiritTabletModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<EditSpiritTabletModel> list;

	public List<EditSpiritTabletModel> getList() {
		return list;
	}

	public void setList(List<EditSpiritTabletModel> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "EditSpiritTabletModelList [list=" + list + "]";
	}
}
