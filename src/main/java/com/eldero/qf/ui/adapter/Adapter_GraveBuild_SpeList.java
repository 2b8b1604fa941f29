/*
 * Lists special-number choices, one row per GravebuildSpecilNumModel, with the price followed by
 * "福币" and the number string below it. Numbers of type 1 are drawn struck through. A ViewHolder
 * kept in each row's tag holds the two TextViews, so a recycled row skips findViewById. The holder
 * field is overwritten on every getView call, so it only refers to the row currently being bound.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GravebuildSpecilNumModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_GraveBuild_SpeList extends BaseAdapter {

	private Context context;
	private ViewHolder holder;

	private List<GravebuildSpecilNumModel> listModel;
	private FinalBitmap fb;

	public Adapter_GraveBuild_SpeList(Context context,
			List<GravebuildSpecilNumModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {

		return listModel.size();
	}

	@Override
	public Object getItem(int position) {

		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so item ids cannot be used to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only when a row is inflated; a recycled row carries its holder in
		// the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_gravebuild_selectnum, null);
			holder.tvMoney = (TextView) convertView
					.findViewById(R.id.item_gravebuild_select_money);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.item_gravebuild_select_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GravebuildSpecilNumModel specialModel = listModel.get(position);

		holder.tvMoney.setText(specialModel.special_num_price + " 福币");
		holder.tvNum.setText(specialModel.special_num_str);

		// The strike-through flag is set for type 1 and cleared otherwise, because rows
		// are recycled across types.
		if (specialModel.special_num_type == 1) {
			// Only the strike-through bit is changed; other paint flags such as
			// anti-aliasing are kept.
			holder.tvNum.setPaintFlags(holder.tvNum.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.tvNum.setPaintFlags(holder.tvNum.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so a recycled row can be bound without looking them up again.
	 */
	static class ViewHolder {
		// 选号金额，特殊号
		TextView tvMoney, tvNum;
	}
}
