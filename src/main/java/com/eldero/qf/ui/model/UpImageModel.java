/*
 * Records one image upload: a local int id, a cemetery id string and name, the image path, and an
 * is_down status int. It has getters, setters and a toString that lists all five fields.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class UpImageModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;// id
	private String cemetery_id_mongo;// 陵园id
	private String image_path;// 上传图片地址
	/**
	 * is_down starts at 0, which equals is_down_code_plan, so a new record reads as planned until
	 * another code is set.
	 */
	private int is_down;// 是否上传成功
	private String cemetery_name;// 陵园名称

	/**
	 * Three status codes: 0, 1 and 2. They are static but not final, so assigning one changes it
	 * for every instance and every caller.
	 */
	public static int is_down_code_plan = 0;
	public static int is_down_code_complete = 1;
	public static int is_down_code_failure = 2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCemetery_id_mongo() {
		return cemetery_id_mongo;
	}

	public void setCemetery_id_mongo(String cemetery_id_mongo) {
		this.cemetery_id_mongo = cemetery_id_mongo;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public int getIs_down() {
		return is_down;
	}

	public void setIs_down(int is_down) {
		this.is_down = is_down;
	}

	public String getCemetery_name() {
		return cemetery_name;
	}

	public void setCemetery_name(String cemetery_name) {
		this.cemetery_name = cemetery_name;
	}

	@Override
	public String toString() {
		return "UpImageModel [id=" + id + ", cemetery_id_mongo=" + cemetery_id_mongo + ", image_path=" + image_path + ", is_down=" + is_down + ", cemetery_name=" + cemetery_name + "]";
	}

}
