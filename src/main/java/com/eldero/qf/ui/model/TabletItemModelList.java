/*
 * Extends BaseModel with a list of TabletItemModel entries and a toString that embeds the list's
 * own text.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 清香灯项
 * 
 */
public class TabletItemModelList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<TabletItemModel> list;

	@Override
	public String toString() {
		return "TabletItemModelList [list=" + list + "]";
	}

	public List<TabletItemModel> getList() {
		return list;
	}

	public void setList(List<TabletItemModel> list) {
		this.list = list;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1 and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
