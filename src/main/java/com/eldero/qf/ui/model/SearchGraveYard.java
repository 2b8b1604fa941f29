/*
 * Describes one cemetery in browse or search results, with its deceased entries, image, name,
 * manager and ranking counters. Its getters and setters pass values through unchanged.
 */
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * 
 * 墓地浏览器模型
 *
 */

public class SearchGraveYard {
	/**
	 * Unlike the String fields below it, _id has no initializer, so it starts as null while
	 * cemetery_id through cemetery_nick_name start as empty strings.
	 */
	private String _id ;
	/**
	 * The empty-string defaults mean the getters return non-null text on a fresh object; calling a
	 * setter with null still stores null.
	 */
	private String cemetery_id="";  //墓地ID
	private String cemetery_img="";  //墓地图片
	private String cemetery_name="";  //墓地名称
	/**
	 * This is a count held as text, so a caller must parse it before doing any arithmetic.
	 */
	private String cemetery_number="";  //墓地有数量
	private String cemetery_nick_name="";  //墓地管理者
	/**
	 * Has no default and stays null until setCemetery_deceased is called; the getter returns the
	 * stored reference as is.
	 */
	private List<CemeteryDeceasedModel> cemetery_deceased;  //逝者详情
	
	private int cemetery_clicks; //墓地排行
	private int cemetery_sacrifice; //祭奠人数量
	private int cemetery_family; //子孙数量
	private int cemetery_wealth;//财富
	
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	public String getCemetery_id() {
		return cemetery_id;
	}
	public void setCemetery_id(String cemetery_id) {
		this.cemetery_id = cemetery_id;
	}
	
	public String getCemetery_img() {
		return cemetery_img;
	}
	public void setCemetery_img(String cemetery_img) {
		this.cemetery_img = cemetery_img;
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
	
	
	public String getCemetery_nick_name() {
		return cemetery_nick_name;
	}
	public void setCemetery_nick_name(String cemetery_nick_name) {
		this.cemetery_nick_name = cemetery_nick_name;
	}
	public List<CemeteryDeceasedModel> getCemetery_deceased() {
		return cemetery_deceased;
	}
	public void setCemetery_deceased(List<CemeteryDeceasedModel> cemetery_deceased) {
		this.cemetery_deceased = cemetery_deceased;
	}
	
	public int getCemetery_clicks() {
		return cemetery_clicks;
	}
	public void setCemetery_clicks(int cemetery_clicks) {
		this.cemetery_clicks = cemetery_clicks;
	}
	
	public int getCemetery_sacrifice() {
		return cemetery_sacrifice;
	}
	public void setCemetery_sacrifice(int cemetery_sacrifice) {
		this.cemetery_sacrifice = cemetery_sacrifice;
	}
	
	public int getCemetery_family() {
		return cemetery_family;
	}
	public void setCemetery_family(int cemetery_family) {
		this.cemetery_family = cemetery_family;
	}
	
	public int getCemetery_wealth() {
		return cemetery_wealth;
	}
	public void setCemetery_wealth(int cemetery_wealth) {
		this.cemetery_wealth = cemetery_wealth;
	}
	
}
