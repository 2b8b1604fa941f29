/*
 * Aggregates one person's data: a single SearchUsers record, a friend flag kept as a String, and
 * five separate lists of related items. Each field is reached by a plain getter and setter pair
 * with no checks.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class PersonInfoModel extends BaseModel {
	private SearchUsers info;
	/**
	 * A String rather than a boolean, so any check on it is a text comparison; it is null until
	 * set.
	 */
	private String isfriend;
	/**
	 * Each list field is stored by reference and stays null when never set, so iterating one
	 * without a null check can throw.
	 */
	private List<SearchGraveYard> list_cemetery;
	private List<AncestralHallInfo> list_ancestralHall;
	private List<SearchWordMsg> list_article;
	private List<BuddhaInfo> list_buddha;
	private List<WishTreeInfo> list_wishTree;
	
	public SearchUsers getInfo() {
		return info;
	}

	public void setInfo(SearchUsers info) {
		this.info = info;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public List<SearchGraveYard> getList_cemetery() {
		return list_cemetery;
	}

	public void setList_cemetery(List<SearchGraveYard> list_cemetery) {
		this.list_cemetery = list_cemetery;
	}

	public List<AncestralHallInfo> getList_ancestralHall() {
		return list_ancestralHall;
	}

	public void setList_ancestralHall(List<AncestralHallInfo> list_ancestralHall) {
		this.list_ancestralHall = list_ancestralHall;
	}

	public List<SearchWordMsg> getList_article() {
		return list_article;
	}

	public void setList_article(List<SearchWordMsg> list_article) {
		this.list_article = list_article;
	}

	public List<BuddhaInfo> getList_buddha() {
		return list_buddha;
	}

	public void setList_buddha(List<BuddhaInfo> list_buddha) {
		this.list_buddha = list_buddha;
	}

	public List<WishTreeInfo> getList_wishTree() {
		return list_wishTree;
	}

	public void setList_wishTree(List<WishTreeInfo> list_wishTree) {
		this.list_wishTree = list_wishTree;
	}
	
	
	
}
