/*
 * Describes one worship entry made to a temple: who offered it, of what kind, when, and with which
 * icon and material title. Every field is a private value with a plain getter and setter and no
 * checks, so the int ids default to 0 and the strings to null until set. toString builds a
 * one-line summary that wraps each String field in single quotes.
 */
package com.eldero.qf.ui.model;

/**
 * 
 *  敬佛信息模型
 */
public class RespectBuddhaModel {
	private String _id;//id
	private int fo_id;//寺庙id
	/**
	 * The add time is kept as text rather than a timestamp, so no date parsing or comparison
	 * happens in this class.
	 */
	private String worship_add_time;//敬奉信息添加时间
	private int worship_class_id;// 敬奉信类型
	private int user_id;// 敬奉用户id
	private String worship_info;//敬奉信息
	private String worship_class_img;  //图标(鲜花、供果、捐款等)
	private String user_name; //敬奉人姓名
	private String materials_name; //素材标题
	private String fo_name; //寺庙名称
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public int getFo_id() {
		return fo_id;
	}
	public void setFo_id(int fo_id) {
		this.fo_id = fo_id;
	}
	
	public String getWorship_add_time() {
		return worship_add_time;
	}
	public void setWorship_add_time(String worship_add_time) {
		this.worship_add_time = worship_add_time;
	}
	
	public int getWorship_class_id() {
		return worship_class_id;
	}
	public void setWorship_class_id(int worship_class_id) {
		this.worship_class_id = worship_class_id;
	}
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
	public String getWorship_info() {
		return worship_info;
	}
	public void setWorship_info(String worship_info) {
		this.worship_info = worship_info;
	}
	
	public String getWorship_class_img() {
		return worship_class_img;
	}
	public void setWorship_class_img(String worship_class_img) {
		this.worship_class_img = worship_class_img;
	}
	public String getMaterials_name() {
		return materials_name;
	}
	public void setMaterials_name(String materials_name) {
		this.materials_name = materials_name;
	}
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	public String getFo_name() {
		return fo_name;
	}
	public void setFo_name(String fo_name) {
		this.fo_name = fo_name;
	}
	
	@Override
	public String toString() {
		return "RespectBuddhaModel{" +
				"_id='" + _id + '\'' +
				", fo_id=" + fo_id +
				", worship_add_time='" + worship_add_time + '\'' +
				", worship_class_id=" + worship_class_id +
				", user_id=" + user_id +
				", worship_info='" + worship_info + '\'' +
				", worship_class_img='" + worship_class_img + '\'' +
				", user_name='" + user_name + '\'' +
				", materials_name='" + materials_name + '\'' +
				'}';
	}
}
