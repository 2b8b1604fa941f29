/*
 * Carries a public time string and a public list of FriendModel entries.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class Model_Friend_List extends BaseModel {

	private static final long serialVersionUID = 1L;
	public String time;
	public List<FriendModel> list;

}
