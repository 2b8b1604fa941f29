/*
 * Adds a list of GraveManageArtitleModel entries to BaseModel; getList returns null until setList
 * has been called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class SearchWordMsgModel extends BaseModel {
	private List<GraveManageArtitleModel> list;

	public List<GraveManageArtitleModel> getList() {
		return list;
	}

	public void setList(List<GraveManageArtitleModel> list) {
		this.list = list;
	}

}
