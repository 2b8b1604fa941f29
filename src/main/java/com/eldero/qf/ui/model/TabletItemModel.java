/*
 * Describes one selectable item: an int id and price, a name, two image strings, notes and a style
 * string. Each field has a getter and setter, and toString prints all seven fields.
 */
package com.eldero.qf.ui.model;

public class TabletItemModel {

	private int materials_id;// 清香灯id
	private String materials_name;// 清香灯名称
	private String materials_big_img;// 清香灯大图
	private String materials_small_img;// 清香灯小图
	/**
	 * Price is a plain int with no unit or range enforced here, so negative values are accepted.
	 */
	private int materials_price;// 清香灯价格
	private String materials_notes;// 清香灯说明
	/**
	 * The only field without an inline note; it is a free string, and nothing here checks its
	 * content.
	 */
	private String tablet_style;

	public int getMaterials_id() {
		return materials_id;
	}

	public void setMaterials_id(int materials_id) {
		this.materials_id = materials_id;
	}

	public String getMaterials_name() {
		return materials_name;
	}

	public void setMaterials_name(String materials_name) {
		this.materials_name = materials_name;
	}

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

	public int getMaterials_price() {
		return materials_price;
	}

	public void setMaterials_price(int materials_price) {
		this.materials_price = materials_price;
	}

	public String getMaterials_notes() {
		return materials_notes;
	}

	public void setMaterials_notes(String materials_notes) {
		this.materials_notes = materials_notes;
	}

	public String getTablet_style() {
		return tablet_style;
	}

	public void setTablet_style(String tablet_style) {
		this.tablet_style = tablet_style;
	}

	@Override
	public String toString() {
		// Concatenation turns null strings into the text null, so an item with id 3 and no name
		// prints as TabletItemModel [materials_id=3, materials_name=null, ...].
		return "TabletItemModel [materials_id=" + materials_id + ", materials_name=" + materials_name + ", materials_big_img=" + materials_big_img + ", materials_small_img="
				+ materials_small_img + ", materials_price=" + materials_price + ", materials_notes=" + materials_notes + ", tablet_style=" + tablet_style + "]";
	}

}
