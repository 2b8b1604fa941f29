/*
 * Plain holder for one lineage record: two ids for its ancestral hall (a string and an int) and
 * the top-level list of LineageGenealogyNode trees. Every accessor reads or writes its field
 * directly, with no copying or checks.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class LineageGenealogy {
	private String _id;
	private String ancestral_hall_obid;
	private int ancestral_hall_myid;
	/**
	 * Top-level nodes only; each node carries its own children, so the full tree hangs off this
	 * list. It is null until set.
	 */
	private List<LineageGenealogyNode> lineage_genealogy_node;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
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

	public List<LineageGenealogyNode> getLineage_genealogy_node() {
		return lineage_genealogy_node;
	}

	public void setLineage_genealogy_node(
			List<LineageGenealogyNode> lineage_genealogy_node) {
		this.lineage_genealogy_node = lineage_genealogy_node;
	}

	@Override
	public String toString() {
		return "LineageGenealogy [_id=" + _id + ", ancestral_hall_obid="
				+ ancestral_hall_obid + ", ancestral_hall_myid="
				+ ancestral_hall_myid + ", lineage_genealogy_node="
				+ lineage_genealogy_node + "]";
	}

}
