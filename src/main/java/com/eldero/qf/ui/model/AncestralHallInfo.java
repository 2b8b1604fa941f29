/*
 * Carries a hall's external image, surname and numeric id as three independent properties with no
 * initializers, so unset Strings read as null and the id as 0.
 */
package com.eldero.qf.ui.model;

public class AncestralHallInfo {

	private String ancestral_hall_external_img; // 宗祠外部照片
	private String ancestral_hall_surname;// 宗祠姓氏
	/**
	 * Held as a long, while AncestralManageModel keeps ancestral_myid as an int, so copying it
	 * there needs a narrowing cast that wraps values above 2147483647.
	 */
	private long ancestral_myid;

	
	public long getAncestral_myid() {
		return ancestral_myid;
	}

	public void setAncestral_myid(long ancestral_myid) {
		this.ancestral_myid = ancestral_myid;
	}

	public String getAncestral_hall_external_img() {
		return ancestral_hall_external_img;
	}

	public void setAncestral_hall_external_img(String ancestral_hall_external_img) {
		this.ancestral_hall_external_img = ancestral_hall_external_img;
	}

	public String getAncestral_hall_surname() {
		return ancestral_hall_surname;
	}

	public void setAncestral_hall_surname(String ancestral_hall_surname) {
		this.ancestral_hall_surname = ancestral_hall_surname;
	}

}
