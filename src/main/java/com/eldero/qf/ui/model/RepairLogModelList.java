/*
 * Wraps a list of repair records on top of BaseModel; the list reference is stored and returned as
 * is, and it is null until setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class RepairLogModelList extends BaseModel {
	/**
	 *  字段的序列化,用来判别class的版本的
	 */
	private static final long serialVersionUID = 1L;
	private List<RepairLogModel> list;
	
	public List<RepairLogModel> getList() {
		return list;
	}
	public void setList(List<RepairLogModel> list) {
		this.list = list;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "RepairLogModelList [list=" + list + "]";
	}
	
}
