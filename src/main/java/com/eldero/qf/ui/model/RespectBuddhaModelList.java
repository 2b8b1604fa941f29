/*
 * Extends BaseModel with a list of worship entries; getList returns the stored reference, which
 * stays null until setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class RespectBuddhaModelList extends BaseModel {
	/**
	 *  字段的序列化,用来判别class的版本的
	 */
	private static final long serialVersionUID = 1L;
	private List<RespectBuddhaModel> list;
	
	public List<RespectBuddhaModel> getList() {
		return list;
	}
	public void setList(List<RespectBuddhaModel> list) {
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "RespectBuddhaModelList [list=" + list + "]";
	}
	
}
