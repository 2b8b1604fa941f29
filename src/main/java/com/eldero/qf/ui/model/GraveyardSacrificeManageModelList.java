/*
 * Wraps a list of GraveyardSacrificeManageModel offerings behind getList and setList; getList
 * returns the stored list itself, so edits made through it change this object.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveyardSacrificeManageModelList extends BaseModel{
	
	
	private static final long serialVersionUID = 1L;
	private List<GraveyardSacrificeManageModel> list;

	public List<GraveyardSacrificeManageModel> getList() {
		return list;
	}

	public void setList(List<GraveyardSacrificeManageModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "RespectBuddhaModelList [list=" + list + "]";
	}

}
