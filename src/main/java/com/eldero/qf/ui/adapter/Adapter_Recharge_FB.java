/*
 * Shows recharge or conversion price items, each cell with a title and a detail line. The cell
 * whose position equals currentID gets the green background. A caller selects a cell with
 * setCurrentID and must then call notifyDataSetChanged to redraw.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.Model_Recharge_PriceItem;

import java.util.List;

/**
 * 充值/转化福币的金额格子，选中的格子高亮
 */
public class Adapter_Recharge_FB extends BaseAdapter {

	private List<Model_Recharge_PriceItem> list;
	private LayoutInflater lif;
	/**
	 * -1 matches no position, because positions start at 0, so no cell is highlighted at first.
	 */
	private int currentID = -1;

	public Adapter_Recharge_FB(Context context, List<Model_Recharge_PriceItem> list) {
		this.list = list;
		lif = LayoutInflater.from(context);
	}

	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reused cells skip inflation; their child views are looked up through ViewHolder.get.
			convertView = lif.inflate(R.layout.listitem_recharge_fb, null);
		}
		LinearLayout layout_recharge = ViewHolder.get(convertView, R.id.layout_recharge);
		TextView tv_recharge_title = ViewHolder.get(convertView, R.id.tv_recharge_title);
		TextView tv_recharge_detail = ViewHolder.get(convertView, R.id.tv_recharge_detail);

		Model_Recharge_PriceItem entity = list.get(position);
		tv_recharge_title.setText(entity.recharge_title);
		tv_recharge_detail.setText(entity.recharge_priceDetail);
		// The background is set in both cases, so a reused cell that was highlighted is reset when
		// it shows another item.
		layout_recharge.setBackgroundResource(position == currentID ? R.drawable.c13_new_green : R.drawable.c13_new);
		return convertView;
	}

}
