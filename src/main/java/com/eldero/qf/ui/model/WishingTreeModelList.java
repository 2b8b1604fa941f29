/*
 * Wraps a list of WishingTreeModel entries on top of BaseModel. The list stays null until setList
 * runs, and getList hands back that same reference.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 祈愿树列表
 * 
 */
public class WishingTreeModelList extends BaseModel{
	private static final long serialVersionUID = 1L;
	// 祈愿树列表
	private List<WishingTreeModel> list;

	@Override
	public String toString() {
		return "WishingTreeModelList [list=" + list + "]";
	}

	public List<WishingTreeModel> getList() {
		return list;
	}

	public void setList(List<WishingTreeModel> list) {
		this.list = list;
	}
}
