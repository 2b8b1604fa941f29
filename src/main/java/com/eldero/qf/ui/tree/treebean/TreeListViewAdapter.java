// Missing own class of the app, written from its callers (Adapter_Family_Tree, EditAncestral_Fragment1): the base
// of the genealogy tree adapter. It builds the nodes from FileBean rows (id / parent id), shows the visible ones
// (levels below defaultExpandLevel start expanded) and expands or collapses a row on click.
package com.eldero.qf.ui.tree.treebean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eldero.qf.R;
import com.eldero.qf.ui.tree.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	/**
	 * Visible rows in display order; the positions the list view passes in index this list.
	 */
	protected List<Node> mNodes = new ArrayList<Node>();
	/**
	 * Every reachable node in depth-first order, each parent before its children. Built once and
	 * never reordered.
	 */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	protected LayoutInflater mInflater;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener
	{
		void onClick(Node node, int position);
	}

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas)
		{
			// Each element must be a FileBean; any other type throws ClassCastException here.
			FileBean bean = (FileBean) t;
			nodes.add(new Node(bean.get_id(), bean.getParentId(), bean.getCuModel()));
		}
		// Links every pair by id in O(n²). The m != n test means a row whose parentId equals its
		// own id never becomes its own child, so it ends up a root.
		for (Node n : nodes)
		{
			for (Node m : nodes)
			{
				if (m.pId == n.id && m != n)
				{
					n.children.add(m);
					m.parent = n;
				}
			}
		}
		// Only parentless nodes start a walk. Rows that are each other's ancestors have no root,
		// so they are never added or shown.
		for (Node n : nodes)
		{
			if (n.parent == null)
			{
				addNode(n, defaultExpandLevel);
			}
		}
		filterVisible();
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Toggling only adds or removes rows after this one, so mNodes.get(position) below
				// is still the clicked node.
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null)
				{
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	private void addNode(Node n, int defaultExpandLevel)
	{
		mAllNodes.add(n);
		// With defaultExpandLevel 1, roots start expanded, their children show collapsed and
		// grandchildren are hidden; with 0 only the roots are visible.
		n.isExpand = n.getLevel() < defaultExpandLevel;
		for (Node c : n.children)
		{
			addNode(c, defaultExpandLevel);
		}
	}

	private void filterVisible()
	{
		mNodes.clear();
		for (Node n : mAllNodes)
		{
			// Recomputed on every pass, so a node's icon always matches its current expand state.
			n.icon = n.isLeaf() ? -1 : (n.isExpand ? R.drawable.tree_ex : R.drawable.tree_ec);
			if (n.isVisible())
			{
				mNodes.add(n);
			}
		}
	}

	/** 点击收缩或展开 */
	public void expandOrCollapse(int position)
	{
		Node n = mNodes.get(position);
		// Clicking a leaf changes nothing and skips the refresh.
		if (n != null && !n.isLeaf())
		{
			n.isExpand = !n.isExpand;
			filterVisible();
			notifyDataSetChanged();
		}
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
	{
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	@Override
	public int getCount()
	{
		return mNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids follow positions, so a row's id changes when a row above it expands or collapses.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 每一代缩进50像素，与EditAncestral_Fragment1的表头一致
		convertView.setPadding(node.getLevel() * 50, 5, 5, 5);
		return convertView;
	}

	/**
	 * Must return a non-null view, because getView pads it straight after.
	 */
	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
