/*
 * Wraps a list of NewestAncestralHallModel records on top of BaseModel.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class NewestAncestralHallModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<NewestAncestralHallModel> list;

	public List<NewestAncestralHallModel> getList() {
		return list;
	}

	public void setList(List<NewestAncestralHallModel> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * List.toString calls each element's toString, so the output nests every hall's full field
	 * listing; a null list prints as list=null.
	 */
	@Override
	public String toString() {
		return "NewestAncestralHallModelList [list=" + list + "]";
	}

	
}
