/*
 * Serializable tree node for one person in a lineage: identity and display fields, a list of
 * spouses, and a list of child nodes of this same class, so one root holds a whole subtree. The
 * only constructor takes the isAdd flag, so every instance states it at creation. The other fields
 * start from the defaults below and are filled through plain setters that store references
 * unchanged.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;
import java.util.List;

public class LineageGenealogyNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String genealogy_obid;
	private String genealogy_word;// 字 辈
	private String genealogy_known_as;// 行 世
	private String genealogy_sex;// 性别
	/**
	 * Parents, name and image start as empty strings, while the obid, word, known-as and sex
	 * fields above start as null.
	 */
	private String genealogy_parents = "";
	private int genealogy_seniority = 0;
	private String genealogy_name = "";
	private String genealogy_img = "";
	/**
	 * For any node whose setters are never called, the die, celebrity and binding flags read 1 and
	 * seniority reads 0.
	 */
	private int genealogy_die = 1;
	private int genealogy_celebrity = 1;
	private int genealogy_binding = 1;
	private List<GenealogySpouse> genealogy_spouse;

	/**
	 * The list stays null until set, so code walking the tree must check for null as well as for
	 * an empty list.
	 */
	private List<LineageGenealogyNode> genealogy_children;

	/**
	 * Public and writable directly; the constructor is the only place in this class that assigns
	 * it, and no accessor or toString covers it.
	 */
	public boolean isAdd = false;

	public LineageGenealogyNode(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getGenealogy_sex() {
		return genealogy_sex;
	}

	public void setGenealogy_sex(String genealogy_sex) {
		this.genealogy_sex = genealogy_sex;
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

	public List<GenealogySpouse> getGenealogy_spouse() {
		return genealogy_spouse;
	}

	public void setGenealogy_spouse(List<GenealogySpouse> genealogy_spouse) {
		this.genealogy_spouse = genealogy_spouse;
	}

	public List<LineageGenealogyNode> getGenealogy_children() {
		return genealogy_children;
	}

	public void setGenealogy_children(
			List<LineageGenealogyNode> genealogy_children) {
		this.genealogy_children = genealogy_children;
	}

	@Override
	public String toString() {
		// Spouse and child lists print through their own toString calls, which recurse into each
		// child, so a deep tree yields one long string. Word, known-as, sex and isAdd are left
		// out.
		return "LineageGenealogyNode [genealogy_obid=" + genealogy_obid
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
