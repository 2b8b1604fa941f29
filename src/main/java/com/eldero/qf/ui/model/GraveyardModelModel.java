/*
 * Wraps a list of GraveyardModelModelList templates in mblist; toString prints the list, or null
 * when it is unset.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveyardModelModel extends BaseModel {
	public List<GraveyardModelModelList> mblist;

	@Override
	public String toString() {
		return "GraveyardModelModel [mblist=" + mblist + "]";
	}

}
