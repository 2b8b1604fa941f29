/*
 * Carries one repair record for an ancestral hall as a plain bean: each private field has a
 * matching getter and setter that store and return the value unchanged, with no validation and no
 * derived state. Nothing in the code ties the fields together, so a caller that fills one field
 * from another, such as the two time fields, must set both itself. toString prints every field in
 * declaration order and is the only method that reads more than one field.
 */
package com.eldero.qf.ui.model;

/**
 * 维修记录数据模型
 */
public class RepairLogModel {
	private String _id;
	/**
	 * This String reference is separate from the int ancestral_hall_myid further down, and setting
	 * one leaves the other unchanged.
	 */
	private String ancestral_hall_id;//族堂多对应主表ID
	private String repair_surname; //维修人名字
	
	private String repair_family;  //维修内容
	/**
	 * The same repair moment is held twice, once as display text and once as a numeric timestamp;
	 * the setters do not convert between them, so the two can disagree if only one is set.
	 */
	private String repair_time_str; //维修时间
	private long repair_time_int; //维修时间 时间戳
	
	/**
	 * Stored as a bare int with no constants in this class mapping numbers to the listed states;
	 * it reads 0 until setRepair_type is called.
	 */
	private int repair_type; //维修状态  通知\未启动\已启动\维修中\维修成功\维修终止\
	private String repair_nick_name; //族堂名称
	private String repair_materials;    //主表维修材料
	
	
	private int ancestral_hall_myid; //族堂id
	
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public String getAncestral_hall_id() {
		return ancestral_hall_id;
	}
	public void setAncestral_hall_id(String ancestral_hall_id) {
		this.ancestral_hall_id = ancestral_hall_id;
	}
	
	public String getRepair_surname() {
		return repair_surname;
	}
	public void setRepair_surname(String repair_surname) {
		this.repair_surname = repair_surname;
	}
	public String getRepair_family() {
		return repair_family;
	}
	public void setRepair_family(String repair_family) {
		this.repair_family = repair_family;
	}
	public String getRepair_time_str() {
		return repair_time_str;
	}
	public void setRepair_time_str(String repair_time_str) {
		this.repair_time_str = repair_time_str;
	}
	public long getRepair_time_int() {
		return repair_time_int;
	}
	public void setRepair_time_int(long repair_time_int) {
		this.repair_time_int = repair_time_int;
	}
	
	public int getRepair_type() {
		return repair_type;
	}
	public void setRepair_type(int repair_type) {
		this.repair_type = repair_type;
	}
	public String getRepair_nick_name() {
		return repair_nick_name;
	}
	public void setRepair_nick_name(String repair_nick_name) {
		this.repair_nick_name = repair_nick_name;
	}
	public String getRepair_materials() {
		return repair_materials;
	}
	public void setRepair_materials(String repair_materials) {
		this.repair_materials = repair_materials;
	}
	
	public int getAncestral_hall_myid() {
		return ancestral_hall_myid;
	}
	public void setAncestral_hall_myid(int ancestral_hall_myid) {
		this.ancestral_hall_myid = ancestral_hall_myid;
	}
	
	
	@Override
	public String toString() {
		return "RepairLogModel [_id=" + _id + ", ancestral_hall_id="
				+ ancestral_hall_id + ", repair_surname=" + repair_surname
				+ ", repair_family=" + repair_family + ", repair_time_str="
				+ repair_time_str + ", repair_time_int=" + repair_time_int		
				+ ", repair_type=" + repair_type
				+ ", repair_nick_name=" + repair_nick_name
				+ ", repair_materials=" + repair_materials
				+ ", ancestral_hall_myid=" + ancestral_hall_myid
				+ "]";
	}
	

}
