/*
 * Extends BaseModel with one public int user_fb, 0 until assigned.
 */
package com.eldero.qf.ui.model;

/**
 * 许愿成功返回数据
 * 
 */
public class WishMakeSucce extends BaseModel {
	private static final long serialVersionUID = 1L;
	public int user_fb;// 返回用户fb
}
