/*
 * Extends BaseModel with a public int user_fb and a WishingTreeModel in map; until assigned,
 * user_fb is 0 and map is null.
 */
package com.eldero.qf.ui.model;

/**
 * 创建许愿树成功
 * 
 */
public class WishTreeMakeSucce extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int user_fb;// 返回用户fb
	public WishingTreeModel map;
}
