// Missing own class of the app, written from its callers: reply of appBuddha/queryBuddhaList.
package com.eldero.qf.ui.model;

import java.util.List;

public class BuddaModelList extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply has no list key; an empty JSON array gives an empty list instead.
	 */
	private List<BuddaModel> list;

	public List<BuddaModel> getList()
	{
		return list;
	}
}
