// Missing own class of the app, written from its user (Activity_WorshipPublic_Forcus): the rows of the
// public-sacrifice focus events, name and time.
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.Model_WP_Forcus;

import java.util.List;

/**
 * Shows one row per Model_WP_Forcus with its events_name and events_time, reading the list
 * directly on every bind.
 */
public class Adapter_WorshipPublic_Forcus extends BaseAdapter
{
	private Context context;
	private List<Model_WP_Forcus> listModel;

	public Adapter_WorshipPublic_Forcus(Context context, List<Model_WP_Forcus> listModel)
	{
		this.context = context;
		this.listModel = listModel;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the adapter can be set before any data arrives.
		return listModel == null ? 0 : listModel.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_worship_forcus, null);
		}
		// Both text views are fetched through ViewHolder.get on every bind, for fresh and recycled
		// rows alike, so this class keeps no holder of its own.
		TextView tv_forcus_name = ViewHolder.get(convertView, R.id.tv_forcus_name);
		TextView tv_forcus_time = ViewHolder.get(convertView, R.id.tv_forcus_time);
		tv_forcus_name.setText(listModel.get(position).events_name);
		tv_forcus_time.setText(listModel.get(position).events_time);
		return convertView;
	}
}
