// Missing own class of the app, written from its caller (EditAncestral_Fragment1): one row of the genealogy tree,
// a member with its row id, its parent's row id (0 = root) and its node from appAncestralHall/queryLineageGenealogy.
package com.eldero.qf.ui.tree.bean;

import com.eldero.qf.ui.model.LineageGenealogyNode;

public class FileBean
{
	private int _id;
	/**
	 * TreeListViewAdapter places this row under the row whose _id equals this value. A value that
	 * matches no row, such as 0, makes the row a root.
	 */
	private int parentId;
	private String obid;
	private LineageGenealogyNode cuModel;

	public FileBean(int _id, int parentId, String obid, LineageGenealogyNode cuModel)
	{
		this._id = _id;
		this.parentId = parentId;
		this.obid = obid;
		this.cuModel = cuModel;
	}

	public int get_id()
	{
		return _id;
	}

	public int getParentId()
	{
		return parentId;
	}

	/**
	 * Only changes the bean; a Node already built by TreeListViewAdapter keeps the parent id it
	 * copied at construction.
	 */
	public void setParentId(int parentId)
	{
		this.parentId = parentId;
	}

	public String getObid()
	{
		return obid;
	}

	public LineageGenealogyNode getCuModel()
	{
		return cuModel;
	}
}
