// Missing own class of the app, written from its user (MyQfSearchActivity): the search categories of
// the drop-down list; the chosen one (flag) is shown in the highlight colour.
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.activity.MyQfSearchActivity.SearchType;

import java.util.List;

/**
 * Shows SearchType items by name in a drop-down. Whether an item is highlighted is read from the
 * item's own flag, so a caller changes the flags and then calls notifyDataSetChanged.
 */
public class Adapter_SearchType extends BaseAdapter
{
	private Context context;
	private List<SearchType> listModel;

	public Adapter_SearchType(Context context, List<SearchType> listModel)
	{
		this.context = context;
		this.listModel = listModel;
	}

	@Override
	public int getCount()
	{
		return listModel.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A new row is inflated only when there is no view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_type, null);
		}
		TextView tv_search_type = ViewHolder.get(convertView, R.id.tv_search_type);
		tv_search_type.setText(listModel.get(position).getName());
		// The colour is set in both cases, so a reused row does not keep the highlight of the item
		// it showed before.
		tv_search_type.setTextColor(context.getResources().getColor(
				listModel.get(position).isFlag() ? R.color.picton_blue_pre : R.color.storm_dust));
		return convertView;
	}
}
