/*
 * Holds one tablet record as plain mutable state: an _id, genealogy name, word, known_as and
 * image, the ancestral hall it links to, and the tablet's name and style. Each getter and setter
 * reads or writes one field unchanged with no checks, so callers fill an instance field by field.
 * The fixed serialVersionUID keeps the serialized form stable, and EditSpiritTabletModelList
 * carries these records in a list.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class EditSpiritTabletModel implements Serializable {
	/**
	 * 创建靈位信息model
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No field has an initializer, so strings read null and the int reads 0 until a setter runs.
	 */
	private String _id;

	private String genealogy_name;
	private String genealogy_word;
	private String genealogy_known_as;
	private String genealogy_img;
	/**
	 * The hall is held twice, as a string obid and an int myid; setting one leaves the other
	 * unchanged.
	 */
	private String ancestral_hall_obid;
	private int ancestral_hall_myid;

	private String tablet_name;
	private String tablet_style;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getGenealogy_name() {
		return genealogy_name;
	}

	public void setGenealogy_name(String genealogy_name) {
		this.genealogy_name = genealogy_name;
	}

	public String getGenealogy_word() {
		return genealogy_word;
	}

	public void setGenealogy_word(String genealogy_word) {
		this.genealogy_word = genealogy_word;
	}

	public String getGenealogy_known_as() {
		return genealogy_known_as;
	}

	public void setGenealogy_known_as(String genealogy_known_as) {
		this.genealogy_known_as = genealogy_known_as;
	}

	public String getGenealogy_img() {
		return genealogy_img;
	}

	public void setGenealogy_img(String genealogy_img) {
		this.genealogy_img = genealogy_img;
	}

	public String getAncestral_hall_obid() {
		return ancestral_hall_obid;
	}

	public void setAncestral_hall_obid(String ancestral_hall_obid) {
		this.ancestral_hall_obid = ancestral_hall_obid;
	}

	public int getAncestral_hall_myid() {
		return ancestral_hall_myid;
	}

	public void setAncestral_hall_myid(int ancestral_hall_myid) {
		this.ancestral_hall_myid = ancestral_hall_myid;
	}

	public String getTablet_name() {
		return tablet_name;
	}

	public void setTablet_name(String tablet_name) {
		this.tablet_name = tablet_name;
	}

	public String getTablet_style() {
		return tablet_style;
	}

	public void setTablet_style(String tablet_style) {
		this.tablet_style = tablet_style;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order; an unset string prints as null.
		return "EditSpiritTabletModel [_id=" + _id + ", genealogy_name="
				+ genealogy_name + ", genealogy_word=" + genealogy_word
				+ ", genealogy_known_as=" + genealogy_known_as
				+ ", genealogy_img=" + genealogy_img
				+ ", ancestral_hall_obid=" + ancestral_hall_obid
				+ ", ancestral_hall_myid=" + ancestral_hall_myid
				+ ", tablet_name=" + tablet_name + ", tablet_style="
				+ tablet_style + "]";
	}
}
