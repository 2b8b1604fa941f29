/*
 * Same tree shape as LineageGenealogyNode, but without the word, known-as and sex fields or the
 * isAdd flag, and with spouses typed as GenealogySpouse2. It has no declared constructor and does
 * not implement Serializable. Children are nodes of this class, so one instance carries a whole
 * subtree, and all accessors store and return references unchanged.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class LineageGenealogyNode2 {
	private String genealogy_obid;
	/**
	 * Defaults match the other node class: empty strings for parents, name and image, 0 for
	 * seniority, and 1 for the die, celebrity and binding flags.
	 */
	private String genealogy_parents = "";
	private int genealogy_seniority = 0;
	private String genealogy_name = "";
	private String genealogy_img = "";
	private int genealogy_die = 1;
	private int genealogy_celebrity = 1;
	private int genealogy_binding = 1;
	private List<GenealogySpouse2> genealogy_spouse;
	/**
	 * Null until set; toString prints null for an unset list, and recursive walkers must handle
	 * null as well as an empty list.
	 */
	private List<LineageGenealogyNode2> genealogy_children;

	public String getGenealogy_obid() {
		return genealogy_obid;
	}

	public void setGenealogy_obid(String genealogy_obid) {
		this.genealogy_obid = genealogy_obid;
	}

	public String getGenealogy_parents() {
		return genealogy_parents;
	}

	public void setGenealogy_parents(String genealogy_parents) {
		this.genealogy_parents = genealogy_parents;
	}

	public int getGenealogy_seniority() {
		return genealogy_seniority;
	}

	public void setGenealogy_seniority(int genealogy_seniority) {
		this.genealogy_seniority = genealogy_seniority;
	}

	public String getGenealogy_name() {
		return genealogy_name;
	}

	public void setGenealogy_name(String genealogy_name) {
		this.genealogy_name = genealogy_name;
	}

	public String getGenealogy_img() {
		return genealogy_img;
	}

	public void setGenealogy_img(String genealogy_img) {
		this.genealogy_img = genealogy_img;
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

	public int getGenealogy_binding() {
		return genealogy_binding;
	}

	public void setGenealogy_binding(int genealogy_binding) {
		this.genealogy_binding = genealogy_binding;
	}

	public List<GenealogySpouse2> getGenealogy_spouse() {
		return genealogy_spouse;
	}

	public void setGenealogy_spouse(List<GenealogySpouse2> genealogy_spouse) {
		this.genealogy_spouse = genealogy_spouse;
	}

	public List<LineageGenealogyNode2> getGenealogy_children() {
		return genealogy_children;
	}

	public void setGenealogy_children(
			List<LineageGenealogyNode2> genealogy_children) {
		this.genealogy_children = genealogy_children;
	}

	@Override
	public String toString() {
		// The printed label is LineageGenealogyNodeResult rather than this class's name, so log
		// searches for these nodes must use that label. Each child's toString is nested inside the
		// output.
		return "LineageGenealogyNodeResult [genealogy_obid=" + genealogy_obid
				+ ", genealogy_parents=" + genealogy_parents
				+ ", genealogy_seniority=" + genealogy_seniority
				+ ", genealogy_name=" + genealogy_name + ", genealogy_img="
				+ genealogy_img + ", genealogy_die=" + genealogy_die
				+ ", genealogy_celebrity=" + genealogy_celebrity
				+ ", genealogy_binding=" + genealogy_binding
				+ ", genealogy_spouse=" + genealogy_spouse
				+ ", genealogy_children=" + genealogy_children + "]";
	}

}
