/*
 * Extends BaseModel with a list of SystemMsg entries; getList returns null until setList has
 * stored one.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgInfo extends BaseModel {

	private List<SystemMsg> list;

	public List<SystemMsg> getList() {
		return list;
	}

	public void setList(List<SystemMsg> list) {
		this.list = list;
	}

}
