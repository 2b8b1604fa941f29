/*
 * Extends BaseModel with a list of private wish tree search results, null until set.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class SearchWishTreeModel extends BaseModel {
	private List<SearchWishTree> list;
	
	public List<SearchWishTree> getList() {
		return list;
	}
	
	public void setList(List<SearchWishTree> list) {
		this.list = list;
	}
	
}
