/*
 * Describes one material used to build a wish tree: two images, a name, an id, a type, notes, a
 * price, and a duration with its time type. Like WishingManageModel, it has only getters and
 * setters, does not implement Serializable and checks no value.
 */
package com.eldero.qf.ui.model;

/**
 * 建造祈愿树 材料
 * 
 */
public class WishingTreeModelModel {
	/**
	 * The big and small images are stored separately, and the class never derives one from the
	 * other, so both must be set.
	 */
	private String materials_big_img;
	private String materials_small_img;
	// 时长
	private int materials_time_long;
	// 花费元宝
	private int materials_price;
	// 时间类型
	private int materials_time_type;
	// 物品名字
	private String materials_name;
	// 物品id
	private int materials_id;
	// 物品类型
	private String materials_type;
	// 材料说明
	private String materials_notes;

	public String getMaterials_big_img() {
		return materials_big_img;
	}

	public void setMaterials_big_img(String materials_big_img) {
		this.materials_big_img = materials_big_img;
	}

	public String getMaterials_small_img() {
		return materials_small_img;
	}

	public void setMaterials_small_img(String materials_small_img) {
		this.materials_small_img = materials_small_img;
	}

	/**
	 * The duration and its time type are separate ints that this class never combines, so any
	 * meaning that depends on both is left to the code reading them.
	 */
	public int getMaterials_time_long() {
		return materials_time_long;
	}

	public void setMaterials_time_long(int materials_time_long) {
		this.materials_time_long = materials_time_long;
	}

	public int getMaterials_price() {
		return materials_price;
	}

	public void setMaterials_price(int materials_price) {
		this.materials_price = materials_price;
	}

	public int getMaterials_time_type() {
		return materials_time_type;
	}

	public void setMaterials_time_type(int materials_time_type) {
		this.materials_time_type = materials_time_type;
	}

	public String getMaterials_name() {
		return materials_name;
	}

	public void setMaterials_name(String materials_name) {
		this.materials_name = materials_name;
	}

	public int getMaterials_id() {
		return materials_id;
	}

	public void setMaterials_id(int materials_id) {
		this.materials_id = materials_id;
	}

	/**
	 * A String, unlike the int materials_time_type, and no set of allowed values is enforced here.
	 */
	public String getMaterials_type() {
		return materials_type;
	}

	public void setMaterials_type(String materials_type) {
		this.materials_type = materials_type;
	}

	public String getMaterials_notes() {
		return materials_notes;
	}

	public void setMaterials_notes(String materials_notes) {
		this.materials_notes = materials_notes;
	}

	@Override
	public String toString() {
		// Prints all nine fields, and int fields show 0 when they were never set.
		return "WishingTreeModelModel [materials_big_img=" + materials_big_img
				+ ", materials_small_img=" + materials_small_img
				+ ", materials_time_long=" + materials_time_long
				+ ", materials_price=" + materials_price
				+ ", materials_time_type=" + materials_time_type
				+ ", materials_name=" + materials_name + ", materials_id="
				+ materials_id + ", materials_type=" + materials_type
				+ ", materials_notes=" + materials_notes + "]";
	}
}
