/*
 * Extends BaseModel with a list of cemetery search results, null until setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class SearchGraveYardModel extends BaseModel {
	private List<SearchGraveYard> list;

	public List<SearchGraveYard> getList() {
		return list;
	}

	public void setList(List<SearchGraveYard> list) {
		this.list = list;
	}
	
}
