// Missing own class of the app, written from its callers: reply of appAncestralHall/queryAncestralSacrificeList.
package com.eldero.qf.ui.model;

import java.util.List;

/**
 * Holds BaseModel's members plus a list that has no setter, so the list stays null unless the
 * parser fills it; callers of getList should handle null.
 */
public class AncestralSacrificeManageModelList extends BaseModel
{
	private static final long serialVersionUID = 1L;

	private List<AncestralSacrificeManageModel> list;

	public List<AncestralSacrificeManageModel> getList()
	{
		return list;
	}
}
