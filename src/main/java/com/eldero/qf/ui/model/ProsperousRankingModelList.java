/*
 * Wraps a list of ProsperousRankingModel records on top of BaseModel, with a fixed
 * serialVersionUID of 1 exposed by a static getter.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class ProsperousRankingModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<ProsperousRankingModel> list;

	/**
	 * Each element's toString leaves out its people count, so this output leaves it out as well.
	 */
	@Override
	public String toString() {
		return "ProsperousRankingModelList [list=" + list + "]";
	}

	public List<ProsperousRankingModel> getList() {
		return list;
	}

	public void setList(List<ProsperousRankingModel> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	
}
