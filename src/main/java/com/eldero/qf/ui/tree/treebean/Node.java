// Missing own class of the app, written from its callers (Adapter_Family_Tree, EditAncestral_Fragment1): a node of
// the genealogy tree as TreeListViewAdapter shows it (level, expanded state, icon, parent and children).
package com.eldero.qf.ui.tree.treebean;

import com.eldero.qf.ui.model.LineageGenealogyNode;

import java.util.ArrayList;
import java.util.List;

public class Node
{
	/**
	 * Package-private so that TreeListViewAdapter, in the same package, can link parents and
	 * children and flip isExpand directly.
	 */
	int id;
	int pId;
	boolean isExpand;
	/**
	 * -1 means no icon; filterVisible resets this on every pass.
	 */
	int icon = -1;
	Node parent;
	List<Node> children = new ArrayList<Node>();
	private LineageGenealogyNode cuModel;

	public Node(int id, int pId, LineageGenealogyNode cuModel)
	{
		this.id = id;
		this.pId = pId;
		this.cuModel = cuModel;
	}

	public String getName()
	{
		return cuModel.getGenealogy_name();
	}

	public int getIcon()
	{
		return icon;
	}

	public LineageGenealogyNode getCuModel()
	{
		return cuModel;
	}

	/**
	 * Walks up the parent chain on each call: a root is 0, its child 1 and a grandchild 2.
	 */
	public int getLevel()
	{
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf()
	{
		return children.isEmpty();
	}

	/** 所有祖先都展开时才显示 */
	public boolean isVisible()
	{
		// With the root collapsed and its child expanded, the grandchild is still hidden, because
		// the check reaches the root.
		return parent == null || (parent.isExpand && parent.isVisible());
	}
}
