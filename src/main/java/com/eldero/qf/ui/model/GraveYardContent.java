/*
 * Holds the full detail of one grave: ids, names, text, images, the deceased and photo lists, long
 * counters and an admin flag, each behind a getter and setter pair. It does not extend BaseModel;
 * GraveYardContentModel carries it in its map field. Unset counters read 0 and unset references
 * read null.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveYardContent {
	private String _id;
	private int cemetery_type;
	private long cemetery_clicks;
	private String cemetery_death_img;
	/**
	 * The element type is CemeteryDeadInfo, unlike the CemeteryDeceasedModel list in
	 * GraveYardModel, so one list cannot be assigned to the other.
	 */
	private List<CemeteryDeadInfo> cemetery_deceased;
	private long cemetery_family;
	private String cemetery_info;
	private String cemetery_nick_name;
	private String cemetery_number;
	private long cemetery_sacrifice;
	private long cemetery_wealth;
	private List<CemeteryPicInfo> photo_info;
	private String cemetery_message;
	private String cemetery_name;
	/**
	 * The is_admin field these accessors use is declared below them, which Java allows. The flag
	 * is text, so callers compare strings, not booleans.
	 */
	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	private String is_admin;

	public int getCemetery_type() {
		return cemetery_type;
	}

	public void setCemetery_type(int cemetery_type) {
		this.cemetery_type = cemetery_type;
	}

	public long getCemetery_clicks() {
		return cemetery_clicks;
	}

	public void setCemetery_clicks(long cemetery_clicks) {
		this.cemetery_clicks = cemetery_clicks;
	}

	public String getCemetery_death_img() {
		return cemetery_death_img;
	}

	public void setCemetery_death_img(String cemetery_death_img) {
		this.cemetery_death_img = cemetery_death_img;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result show up in
	 * this object; getPhoto_info works the same way.
	 */
	public List<CemeteryDeadInfo> getCemetery_deceased() {
		return cemetery_deceased;
	}

	public void setCemetery_deceased(List<CemeteryDeadInfo> cemetery_deceased) {
		this.cemetery_deceased = cemetery_deceased;
	}

	public long getCemetery_family() {
		return cemetery_family;
	}

	public void setCemetery_family(long cemetery_family) {
		this.cemetery_family = cemetery_family;
	}

	public String getCemetery_info() {
		return cemetery_info;
	}

	public void setCemetery_info(String cemetery_info) {
		this.cemetery_info = cemetery_info;
	}

	public String getCemetery_nick_name() {
		return cemetery_nick_name;
	}

	public void setCemetery_nick_name(String cemetery_nick_name) {
		this.cemetery_nick_name = cemetery_nick_name;
	}

	public String getCemetery_number() {
		return cemetery_number;
	}

	public void setCemetery_number(String cemetery_number) {
		this.cemetery_number = cemetery_number;
	}

	public long getCemetery_sacrifice() {
		return cemetery_sacrifice;
	}

	public void setCemetery_sacrifice(long cemetery_sacrifice) {
		this.cemetery_sacrifice = cemetery_sacrifice;
	}

	public long getCemetery_wealth() {
		return cemetery_wealth;
	}

	public void setCemetery_wealth(long cemetery_wealth) {
		this.cemetery_wealth = cemetery_wealth;
	}

	public List<CemeteryPicInfo> getPhoto_info() {
		return photo_info;
	}

	public void setPhoto_info(List<CemeteryPicInfo> photo_info) {
		this.photo_info = photo_info;
	}

	public String getCemetery_message() {
		return cemetery_message;
	}

	public void setCemetery_message(String cemetery_message) {
		this.cemetery_message = cemetery_message;
	}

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

}
