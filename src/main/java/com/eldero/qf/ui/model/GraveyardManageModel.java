/*
 * Wraps a list of GraveyardManageModelList entries in mylist; toString prints the list, or null
 * when it is unset.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveyardManageModel extends BaseModel {
	public List<GraveyardManageModelList> mylist;

	@Override
	public String toString() {
		return "GraveyardManageModel [mylist=" + mylist + "]";
	}

}
