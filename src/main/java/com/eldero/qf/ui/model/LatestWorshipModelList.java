/*
 * Holds a list of LatestWorshipModel entries on top of BaseModel's fields, with a getter, a setter
 * and a toString that prints the list.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class LatestWorshipModelList extends BaseModel{
	private static final long serialVersionUID = 1L;
	private List<LatestWorshipModel> list;

	public List<LatestWorshipModel> getList() {
		return list;
	}

	public void setList(List<LatestWorshipModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "LatestWorshipModelList [list=" + list + "]";
	} 
}
