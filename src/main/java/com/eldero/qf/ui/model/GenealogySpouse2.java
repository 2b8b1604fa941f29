/*
 * Holds the same spouse fields as GenealogySpouse plus genealogy_binding, with only the implicit
 * no-argument constructor and no isAdd field. The two classes share no type, so one cannot be
 * passed where the other is expected.
 */
package com.eldero.qf.ui.model;

public class GenealogySpouse2 {

	/**
	 * Only this string has no initializer, so it reads null while name, image and sex read empty.
	 */
	private String genealogy_spouse_obid;
	private String spouse_name = "";
	private String spouse_img = "";
	private String spouse_sex = "";
	private int genealogy_die = 1;
	private int genealogy_celebrity = 1;
	/**
	 * Starts at 1 like genealogy_die and genealogy_celebrity; any int is accepted by the setter.
	 */
	private int genealogy_binding = 1;

	public int getGenealogy_binding() {
		return genealogy_binding;
	}

	public void setGenealogy_binding(int genealogy_binding) {
		this.genealogy_binding = genealogy_binding;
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

	public String getGenealogy_spouse_obid() {
		return genealogy_spouse_obid;
	}

	public void setGenealogy_spouse_obid(String genealogy_spouse_obid) {
		this.genealogy_spouse_obid = genealogy_spouse_obid;
	}
}
