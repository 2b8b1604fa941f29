/*
 * Extends BaseModel with a list of TextInfoModel_3 entries; toString embeds the list text, or
 * list=null before setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 法音集禅锋消息-最终
 * 
 */
public class TextInfoModel_3List extends BaseModel {
	private List<TextInfoModel_3> list;

	public List<TextInfoModel_3> getList() {
		return list;
	}

	public void setList(List<TextInfoModel_3> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "TextInfoModel_3List{" + "list=" + list + '}';
	}
}
