/*
 * Extends BaseModel with a list of WishModel entries; toString embeds the list text, or list=null
 * before setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 许愿树信息
 * 
 */
public class WishModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<WishModel> list;

	public List<WishModel> getList() {
		return list;
	}

	public void setList(List<WishModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "WishModelList [list=" + list + "]";
	}
}
