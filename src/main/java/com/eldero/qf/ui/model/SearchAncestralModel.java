/*
 * Extends BaseModel with a settable list of ancestral hall search results, null until set.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class SearchAncestralModel extends BaseModel {
	private List<SearchAncestral> list;

	public List<SearchAncestral> getList() {
		return list;
	}

	public void setList(List<SearchAncestral> list) {
		this.list = list;
	}

	
}
