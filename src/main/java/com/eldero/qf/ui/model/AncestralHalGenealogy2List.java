/*
 * Wraps a list of genealogy entries in a BaseModel subclass. The list is null until setList is
 * called, and getList returns the stored reference itself, so edits through it change this object.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class AncestralHalGenealogy2List extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private List<AncestralHalGenealogy2> list;

	public List<AncestralHalGenealogy2> getList() {
		return list;
	}

	public void setList(List<AncestralHalGenealogy2> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "AncestralHalGenealogy2List [list=" + list + "]";
	}

}
