/*
 * Holds a public list of HomeSpecilYardModel entries, null until assigned.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class Model_WP_Celebrity_List extends BaseModel {
	public List<HomeSpecilYardModel> list;
}
