/*
 * Holds one grave in a user's list: ids, name, number, add time, image, a user_fb value and an int
 * builder id. It serves as an element of GraveyardManageModel.mylist and as the map field of
 * GravebuildCommitModel.
 */
package com.eldero.qf.ui.model;

public class GraveyardManageModelList extends BaseModel{

	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public and also have plain accessors, so a direct write and a setter call
	 * change the same value in the same way.
	 */
	public String _id;
	public String cemetery_name;
	public String cemetery_number;
	public String cemetery_id;
	public String cemetery_add_time;
	public String cemetery_img;
	public String user_fb;
	/**
	 * Defaults to 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	public int builder_id;
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getCemetery_name() {
		return cemetery_name;
	}
	public void setCemetery_name(String cemetery_name) {
		this.cemetery_name = cemetery_name;
	}
	public String getCemetery_number() {
		return cemetery_number;
	}
	public void setCemetery_number(String cemetery_number) {
		this.cemetery_number = cemetery_number;
	}
	public String getCemetery_id() {
		return cemetery_id;
	}
	public void setCemetery_id(String cemetery_id) {
		this.cemetery_id = cemetery_id;
	}
	public String getCemetery_add_time() {
		return cemetery_add_time;
	}
	public void setCemetery_add_time(String cemetery_add_time) {
		this.cemetery_add_time = cemetery_add_time;
	}
	public String getCemetery_img() {
		return cemetery_img;
	}
	public void setCemetery_img(String cemetery_img) {
		this.cemetery_img = cemetery_img;
	}
	public String getUser_fb() {
		return user_fb;
	}
	public void setUser_fb(String user_fb) {
		this.user_fb = user_fb;
	}
	public int getBuilder_id() {
		return builder_id;
	}
	public void setBuilder_id(int builder_id) {
		this.builder_id = builder_id;
	}
	/**
	 * Prints every instance field; a fresh object gives builder_id=0 and null for all seven
	 * strings.
	 */
	@Override
	public String toString() {
		return "GraveyardManageModelList [_id=" + _id + ", cemetery_name="
				+ cemetery_name + ", cemetery_number=" + cemetery_number
				+ ", cemetery_id=" + cemetery_id + ", cemetery_add_time="
				+ cemetery_add_time + ", cemetery_img=" + cemetery_img
				+ ", user_fb=" + user_fb + ", builder_id=" + builder_id + "]";
	}
	
	

}
