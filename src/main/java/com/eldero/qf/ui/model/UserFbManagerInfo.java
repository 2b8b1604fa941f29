/*
 * Extends BaseModel with a list of UserFbManager rows, null until setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 佛币明细
 * 
 */
public class UserFbManagerInfo extends BaseModel {

	private List<UserFbManager> list;

	public List<UserFbManager> getList() {
		return list;
	}

	public void setList(List<UserFbManager> list) {
		this.list = list;
	}
}
