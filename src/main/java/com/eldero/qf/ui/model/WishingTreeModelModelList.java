/*
 * Wraps a list of WishingTreeModelModel materials on top of BaseModel. The list is null until
 * setList runs, and getList returns the stored reference itself.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 建造祈愿树 材料
 * 
 */
public class WishingTreeModelModelList extends BaseModel{
	private static final long serialVersionUID = 1L;

	private List<WishingTreeModelModel> list;

	public List<WishingTreeModelModel> getList() {
		return list;
	}

	public void setList(List<WishingTreeModelModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "WishingTreeModelModelList [list=" + list + "]";
	}
	
	
}
