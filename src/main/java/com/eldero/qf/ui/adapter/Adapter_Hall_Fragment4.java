/*
 * Feeds a list of repair and construction log entries, one row per RepairLogModel. getView
 * inflates a row once, caches its views in a ViewHoledr kept in the view tag, picks the row icon
 * from the repair type, and fills the hall name from the surname plus a fixed suffix, the person,
 * the materials and a time string. addItem appends to the shared list and leaves the refresh to
 * the list view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.RepairLogModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Hall_Fragment4 extends BaseAdapter {

	private Context context;

	/**
	 * Holder of the row most recently bound; replaced on every getView call.
	 */
	private ViewHoledr holedr;

	private float w;

	private List<RepairLogModel> listModel;

	private FinalBitmap fb;

	public Adapter_Hall_Fragment4(Context ctx, List<RepairLogModel> _listModel) {
		context = ctx;
		listModel = _listModel;

		fb = FinalBitmap.create(context);
	}

	/**
	 * 添加
	 */
	public void addItem(RepairLogModel newModel) {
		// Adds to the constructor's list without calling notifyDataSetChanged.
		listModel.add(newModel);
	}

	public int getCount() {
		return listModel.size();
	}

	public Object getItem(int position) {
		return listModel.get(position);
	}

	/**
	 * All rows share id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.item_hall_repair, null);
			holedr.imgItem = (ImageView) convertView
					.findViewById(R.id.item_hall_repair_picture);
			holedr.tvName = (TextView) convertView
					.findViewById(R.id.item_hall_repair_hallname);
			holedr.tvBuilder = (TextView) convertView
					.findViewById(R.id.item_hall_repair_person);
			holedr.tvDetail = (TextView) convertView
					.findViewById(R.id.item_hall_repaire_detail);
			holedr.tvTime = (TextView) convertView
					.findViewById(R.id.item_hall_repaire_date);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		RepairLogModel entity = listModel.get(position);
		// A null entry leaves the recycled row as it was.
		if (entity != null) {

			// Type 2 shows the construction icon and type 1 the repair icon; any other type sets
			// no icon, so the row keeps its inflated or recycled image.
			if (entity.getRepair_type() == 2) {
				// 修房子
				holedr.imgItem
						.setImageResource(R.drawable.ancestralhall_construction);
			} else if (entity.getRepair_type() == 1) {
				holedr.imgItem
						.setImageResource(R.drawable.ancestralhall_repair);
			}

			holedr.tvName.setText(entity.getRepair_surname() + "氏宗祠");

			holedr.tvBuilder.setText(entity.getRepair_nick_name());

			holedr.tvDetail.setText(entity.getRepair_materials());

			// The time comes already formatted from the model, unlike the other lists that format
			// it through LDate.
			holedr.tvTime.setText(entity.getRepair_time_str());

		}

		return convertView;
	}

	static class ViewHoledr {
		ImageView imgItem;

		TextView tvName;

		TextView tvBuilder;

		TextView tvDetail;

		TextView tvTime;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
