/*
 * Extends BaseModel with a list of SignLog entries, null until setList is called.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/** 登录 */
public class SignLogModel extends BaseModel {

	private List<SignLog> list;

	public List<SignLog> getList() {
		return list;
	}

	public void setList(List<SignLog> list) {
		this.list = list;
	}

}
