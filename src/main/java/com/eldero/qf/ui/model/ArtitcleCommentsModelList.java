// Missing own class of the app, written from its callers: reply of the comment list (list) and of addArticleComment (map = the new comment).
package com.eldero.qf.ui.model;

import java.util.List;

public class ArtitcleCommentsModelList extends BaseModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Gson fills this from the reply's list key; it stays null when that key is absent.
	 */
	private List<ArtitcleCommentsModel> list;
	/**
	 * A reply without a map key leaves this null, so check it before reading.
	 */
	private ArtitcleCommentsModel map;

	public List<ArtitcleCommentsModel> getList()
	{
		return list;
	}

	public ArtitcleCommentsModel getMap()
	{
		return map;
	}
}
