/*
 * Data holder for one banner entry with an id, a sort value, a cemetery id and an image, plus a
 * toString; it does not extend BaseModel.
 */
package com.eldero.qf.ui.model;

public class PublicCeremonyModel {
	private int banner_id;
	private int banner_sort;
	private String banner_cemetery_id;
	private String banner_img;

	public int getBanner_id() {
		return banner_id;
	}

	public void setBanner_id(int banner_id) {
		this.banner_id = banner_id;
	}

	public int getBanner_sort() {
		return banner_sort;
	}

	public void setBanner_sort(int banner_sort) {
		this.banner_sort = banner_sort;
	}

	public String getBanner_cemetery_id() {
		return banner_cemetery_id;
	}

	public void setBanner_cemetery_id(String banner_cemetery_id) {
		this.banner_cemetery_id = banner_cemetery_id;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	/**
	 * Only banner_img is wrapped in single quotes and banner_cemetery_id is not. So id 5, sort 2,
	 * cemetery c1 and image a.png print as PublicCeremonyModel{banner_id=5, banner_sort=2,
	 * banner_cemetery_id=c1, banner_img='a.png'}.
	 */
	@Override
	public String toString() {
		return "PublicCeremonyModel{" +
				"banner_id=" + banner_id +
				", banner_sort=" + banner_sort +
				", banner_cemetery_id=" + banner_cemetery_id +
				", banner_img='" + banner_img + '\'' +
				'}';
	}
}
