/*
 * Holds one offering placed on a grave: the item's class id and item id, the grave id, the item
 * name and small image, the add time, and the user who made it. It does not extend BaseModel and
 * is carried as an element of GraveyardSacrificeManageModelList.
 */
package com.eldero.qf.ui.model;

public class GraveyardSacrificeManageModel {
	/**
	 * Both ids are int and default to 0 when unset, while the grave and user ids are strings.
	 */
	private int materials_class_id;
	private int cemetery_materials_id;
	private String cemetery_id;
	private String materials_name;
	/**
	 * The add time is kept as text exactly as it was set; nothing here parses or formats it.
	 */
	private String cemetery_materials_add_time;
	private String materials_small_img;
	private String user_id;
	private String user_nick_name;

	public int getMaterials_class_id() {
		return materials_class_id;
	}

	public void setMaterials_class_id(int materials_class_id) {
		this.materials_class_id = materials_class_id;
	}

	public int getCemetery_materials_id() {
		return cemetery_materials_id;
	}

	public void setCemetery_materials_id(int cemetery_materials_id) {
		this.cemetery_materials_id = cemetery_materials_id;
	}

	public String getCemetery_id() {
		return cemetery_id;
	}

	public void setCemetery_id(String cemetery_id) {
		this.cemetery_id = cemetery_id;
	}

	public String getMaterials_name() {
		return materials_name;
	}

	public void setMaterials_name(String materials_name) {
		this.materials_name = materials_name;
	}

	public String getCemetery_materials_add_time() {
		return cemetery_materials_add_time;
	}

	public void setCemetery_materials_add_time(
			String cemetery_materials_add_time) {
		this.cemetery_materials_add_time = cemetery_materials_add_time;
	}

	public String getMaterials_small_img() {
		return materials_small_img;
	}

	public void setMaterials_small_img(String materials_small_img) {
		this.materials_small_img = materials_small_img;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name = user_nick_name;
	}

}
