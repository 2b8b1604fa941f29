/*
 * Holds one spouse entry: obid, name, image and sex strings, with die and celebrity ints
 * defaulting to 1. The only constructor takes isAdd, a public field used without accessors, and
 * the fixed serialVersionUID keeps the serialized form stable.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class GenealogySpouse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No initializer, so the obid is null while the other strings start empty.
	 */
	private String genealogy_spouse_obid;
	/**
	 * The false initializer is always replaced by the constructor argument, since there is no
	 * other constructor.
	 */
	public boolean isAdd = false;
	private String spouse_name = "";
	private String spouse_img = "";
	private String spouse_sex = "";
	/**
	 * Same starting value of 1 as genealogy_die in FamilyFamousPersonModel.
	 */
	private int genealogy_die = 1;
	private int genealogy_celebrity = 1;

	public GenealogySpouse(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getGenealogy_spouse_obid() {
		return genealogy_spouse_obid;
	}

	public void setGenealogy_spouse_obid(String genealogy_spouse_obid) {
		this.genealogy_spouse_obid = genealogy_spouse_obid;
	}

	public String getSpouse_name() {
		return spouse_name;
	}

	public void setSpouse_name(String spouse_name) {
		this.spouse_name = spouse_name;
	}

	public String getSpouse_img() {
		return spouse_img;
	}

	public void setSpouse_img(String spouse_img) {
		this.spouse_img = spouse_img;
	}

	public String getSpouse_sex() {
		return spouse_sex;
	}

	public void setSpouse_sex(String spouse_sex) {
		this.spouse_sex = spouse_sex;
	}

	public int getGenealogy_die() {
		return genealogy_die;
	}

	public void setGenealogy_die(int genealogy_die) {
		this.genealogy_die = genealogy_die;
	}

	public int getGenealogy_celebrity() {
		return genealogy_celebrity;
	}

	public void setGenealogy_celebrity(int genealogy_celebrity) {
		this.genealogy_celebrity = genealogy_celebrity;
	}

	@Override
	public String toString() {
		// Omits isAdd, so two entries differing only in that flag print the same.
		return "GenealogySpouse [genealogy_spouse_obid="
				+ genealogy_spouse_obid + ", spouse_name=" + spouse_name
				+ ", spouse_img=" + spouse_img + ", spouse_sex=" + spouse_sex
				+ ", genealogy_die=" + genealogy_die + ", genealogy_celebrity="
				+ genealogy_celebrity + "]";
	}

}
