/*
 * Holds a public list of Model_Wish_Personal entries, null until assigned.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class Model_WishManger_Wishlist extends BaseModel {
	private static final long serialVersionUID = 1L;
	public List<Model_Wish_Personal> list;

}
