/*
 * Extends BaseModel with a public WishModel list, read and written directly.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 
 * 公共许愿模块
 */
public class WishPublicModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	public List<WishModel> list;

}
