/*
 * Feeds a list of newly built ancestral halls, one row per NewestAncestralHallModel. getView
 * inflates a row once, caches its views in a ViewHoledr kept in the view tag, and fills the hall's
 * outside image, its name from the surname plus a fixed suffix, number, genealogy, hall title and
 * builder. addItem appends to the shared list without notifying the view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.NewestAncestralHallModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Hall_Fragment2 extends BaseAdapter {

	private Context context;

	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHoledr holedr;

	private List<NewestAncestralHallModel> listModel;

	private FinalBitmap fb;

	public Adapter_Hall_Fragment2(Context ctx,
			List<NewestAncestralHallModel> _listModel) {
		context = ctx;
		listModel = _listModel;

		fb = FinalBitmap.create(context);

	}

	/**
	 * 添加
	 */
	public void addItem(NewestAncestralHallModel newModel) {
		// Adds to the list passed in the constructor; a redraw is needed before the row appears.
		listModel.add(newModel);
	}

	public int getCount() {
		return listModel.size();
	}

	public Object getItem(int position) {
		return listModel.get(position);
	}

	/**
	 * All rows report id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			// Rows are inflated only when there is no recycled view to reuse.
			convertView = View.inflate(context, R.layout.item_hall_buildnew,
					null);
			holedr.imgItem = (ImageView) convertView
					.findViewById(R.id.item_hall_buildnew_picture);
			holedr.tvName = (TextView) convertView
					.findViewById(R.id.item_hall_buildnew_hallname);

			holedr.tvNumber = (TextView) convertView
					.findViewById(R.id.item_hall_ancestralnumber_halltree);
			holedr.tvHallTree = (TextView) convertView
					.findViewById(R.id.item_hall_worshipnew_halltree);
			holedr.tvTanghao = (TextView) convertView
					.findViewById(R.id.item_hall_buildnew_tanghao);
			holedr.tvBuilder = (TextView) convertView
					.findViewById(R.id.item_hall_buildnew_builder);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		NewestAncestralHallModel entity = listModel.get(position);
		// Null entries are skipped, leaving a recycled row's old contents in place.
		if (entity != null) {

			fb.display(holedr.imgItem,
					entity.getAncestral_hall_external_img());
			holedr.tvName
					.setText(entity.getAncestral_hall_surname() + "氏宗祠");
			// The "" prefix makes setText receive text instead of an int it would treat as a
			// resource id.
			holedr.tvNumber.setText("" + entity.getAncestral_myid());
			holedr.tvHallTree.setText(entity.getAncestral_hall_genealogy());
			holedr.tvTanghao.setText(entity.getAncestral_hall_family());
			holedr.tvBuilder.setText(entity.getAncestral_user_nick_name());

		}

		return convertView;
	}

	static class ViewHoledr {
		ImageView imgItem;

		TextView tvName;

		TextView tvBuilder;

		TextView tvNumber;

		TextView tvHallTree;

		TextView tvTanghao;

	}

}
