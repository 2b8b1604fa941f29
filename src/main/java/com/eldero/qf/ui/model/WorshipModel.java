/*
 * Describes one statue a user has enshrined. Every field is public and there are no accessors, so
 * callers read and write the fields directly.
 */
package com.eldero.qf.ui.model;

/**
 * 佛像Model
 * 
 */
public class WorshipModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public int personal_worship_id;

	public int personal_worship_fo_id;

	public int personal_worship_user_id;
	// 供奉数量
	public int personal_worship_num;

	/**
	 * Kept as a String, like the add time in WishingTreeModel, and never parsed here.
	 */
	public String personal_worship_add_time;
	// 点击量
	public int personal_worship_clicks;
	// 亮度
	public int personal_worship_light;

	public String personal_worship_fo_name;

	// 缩略图
	public String fo_thumbnail;

	public String fo_material_url;
	// 擦拭价格
	public int fo_clear_price;
}
