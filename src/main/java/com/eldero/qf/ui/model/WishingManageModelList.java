/*
 * Wraps a list of WishingManageModel records on top of BaseModel. The list is null until setList
 * runs, and getList returns the stored reference itself.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 祈愿树管理列表
 * 
 */
public class WishingManageModelList extends BaseModel{
	private static final long serialVersionUID = 1L;
	// 祈愿树列表
	private List<WishingManageModel> list;

	public List<WishingManageModel> getList() {
		return list;
	}

	public void setList(List<WishingManageModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "WishingManageModelList [list=" + list + "]";
	}
	
	
}
