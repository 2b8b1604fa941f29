/*
 * Describes one grave entry in a list: identity, names, image, counters and the deceased list,
 * plus the details of one offering made to it. Every field is private and reached through a getter
 * and setter pair that only reads or writes it, with no checks. Numbers are long except the vote
 * count and the add time, which are int; unset numbers read 0 and unset references read null.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveYardModel extends BaseModel{

	
	private String _id;
	/**
	 * The vote count is an int, so it tops out at 2147483647, unlike the long counters below.
	 */
	private int cemetery_vote;  //点赞
	private long	cemetery_sacrifice;//献祭
	private String cemetery_nick_name;//坟主昵称	
	private String cemetery_name;//坟主姓名	
	private String cemetery_number;//坟墓编号	
	private String cemetery_id;//坟墓id	
	/**
	 * Money and wealth are two separate long fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private long cemetery_money;//坟墓之富
	private String cemetery_img;//坟墓照片	
	/**
	 * The add time is held as an int here, while GraveyardManageModelList keeps its add time as a
	 * String, so values cannot move between the two without conversion.
	 */
	private int cemetery_add_time;//坟墓时间	
	private long cemetery_clicks;//坟墓点击量	
	private long cemetery_family;//坟墓家人	
	/**
	 * The sacrifice time is kept as text, so it needs parsing before any date arithmetic.
	 */
	private String sacrifice_time;//例祭时间
	private long cemetery_wealth;
	private List<CemeteryDeceasedModel> cemetery_deceased; //逝者名
	
	//奉纳信息
	private String sacrifice_id;	//奉纳id	
	private String sacrifice_user_id;	//奉纳人的id	
	private String sacrifice_nick_name;	//奉纳人的昵称	
	private String sacrifice_materials;//供奉物品名称	
	private String sacrifice_class; //类型
	
	
	
	
	public String get_id() {
		return _id;
	}



	public void set_id(String _id) {
		this._id = _id;
	}



	public int getCemetery_vote() {
		return cemetery_vote;
	}



	public void setCemetery_vote(int cemetery_vote) {
		this.cemetery_vote = cemetery_vote;
	}



	public long getCemetery_sacrifice() {
		return cemetery_sacrifice;
	}



	public void setCemetery_sacrifice(long cemetery_sacrifice) {
		this.cemetery_sacrifice = cemetery_sacrifice;
	}



	public String getCemetery_nick_name() {
		return cemetery_nick_name;
	}



	public void setCemetery_nick_name(String cemetery_nick_name) {
		this.cemetery_nick_name = cemetery_nick_name;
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



	public long getCemetery_money() {
		return cemetery_money;
	}



	public void setCemetery_money(long cemetery_money) {
		this.cemetery_money = cemetery_money;
	}



	public String getCemetery_img() {
		return cemetery_img;
	}



	public void setCemetery_img(String cemetery_img) {
		this.cemetery_img = cemetery_img;
	}



	public int getCemetery_add_time() {
		return cemetery_add_time;
	}



	public void setCemetery_add_time(int cemetery_add_time) {
		this.cemetery_add_time = cemetery_add_time;
	}



	public long getCemetery_clicks() {
		return cemetery_clicks;
	}



	public void setCemetery_clicks(long cemetery_clicks) {
		this.cemetery_clicks = cemetery_clicks;
	}



	public long getCemetery_family() {
		return cemetery_family;
	}



	public void setCemetery_family(long cemetery_family) {
		this.cemetery_family = cemetery_family;
	}



	public String getSacrifice_time() {
		return sacrifice_time;
	}



	public void setSacrifice_time(String sacrifice_time) {
		this.sacrifice_time = sacrifice_time;
	}



	public long getCemetery_wealth() {
		return cemetery_wealth;
	}



	public void setCemetery_wealth(long cemetery_wealth) {
		this.cemetery_wealth = cemetery_wealth;
	}



	/**
	 * Returns the stored list itself, not a copy; changes made through the result show up in this
	 * object.
	 */
	public List<CemeteryDeceasedModel> getCemetery_deceased() {
		return cemetery_deceased;
	}



	public void setCemetery_deceased(List<CemeteryDeceasedModel> cemetery_deceased) {
		this.cemetery_deceased = cemetery_deceased;
	}



	public String getSacrifice_id() {
		return sacrifice_id;
	}



	public void setSacrifice_id(String sacrifice_id) {
		this.sacrifice_id = sacrifice_id;
	}



	public String getSacrifice_user_id() {
		return sacrifice_user_id;
	}



	public void setSacrifice_user_id(String sacrifice_user_id) {
		this.sacrifice_user_id = sacrifice_user_id;
	}



	public String getSacrifice_nick_name() {
		return sacrifice_nick_name;
	}



	public void setSacrifice_nick_name(String sacrifice_nick_name) {
		this.sacrifice_nick_name = sacrifice_nick_name;
	}



	public String getSacrifice_materials() {
		return sacrifice_materials;
	}



	public void setSacrifice_materials(String sacrifice_materials) {
		this.sacrifice_materials = sacrifice_materials;
	}



	public String getSacrifice_class() {
		return sacrifice_class;
	}



	public void setSacrifice_class(String sacrifice_class) {
		this.sacrifice_class = sacrifice_class;
	}



	/**
	 * Builds the text by concatenation, so null fields print as null and the deceased list prints
	 * through the list's own toString; the five offering fields do not appear in it. A fresh
	 * object prints with _id=null, cemetery_vote=0 and cemetery_clicks=0.
	 */
	@Override
	public String toString() {
		return "GraveYardModel [_id=" + _id + ", cemetery_vote="
				+ cemetery_vote + ", cemetery_sacrifice=" + cemetery_sacrifice
				+ ", cemetery_nick_name=" + cemetery_nick_name
				+ ", cemetery_name=" + cemetery_name + ", cemetery_number="
				+ cemetery_number + ", cemetery_id=" + cemetery_id
				+ ", cemetery_money=" + cemetery_money + ", cemetery_img="
				+ cemetery_img + ", cemetery_add_time=" + cemetery_add_time
				+ ", cemetery_clicks=" + cemetery_clicks
				+ ", cemetery_family=" + cemetery_family + ", sacrifice_time="
				+ sacrifice_time + ", cemetery_wealth=" + cemetery_wealth
				+ ", cemetery_deceased=" + cemetery_deceased + "]";
	}

}
