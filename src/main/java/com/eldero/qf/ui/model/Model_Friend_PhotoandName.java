/*
 * Holds three public strings: photo, user_nickname and user_id, all null if unset.
 */
package com.eldero.qf.ui.model;

public class Model_Friend_PhotoandName extends BaseModel {// 得到头像和昵称

	private static final long serialVersionUID = 1L;
	public String photo;
	public String user_nickname;
	public String user_id;

}
