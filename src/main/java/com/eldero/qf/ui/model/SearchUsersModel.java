/*
 * Extends BaseModel with a list of user search results; the explicit constructor only calls
 * super().
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class SearchUsersModel extends BaseModel {
	private List<SearchUsers> list;
	
	public List<SearchUsers> getList() {
		return list;
	}
	
	public void setList(List<SearchUsers> list) {
		this.list = list;
	}
	public SearchUsersModel() {
		super();
	}
	
}
