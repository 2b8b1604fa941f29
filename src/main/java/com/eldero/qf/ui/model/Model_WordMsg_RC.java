/*
 * Carries a single public string, news_info, on top of BaseModel's fields.
 */
package com.eldero.qf.ui.model;

/**
 * 搜索_记录
 * */
public class Model_WordMsg_RC extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String news_info;
}
