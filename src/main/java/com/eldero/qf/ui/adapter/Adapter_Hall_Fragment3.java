/*
 * Feeds a ranking list of prosperous ancestral halls, one row per ProsperousRankingModel. getView
 * inflates a row once, caches its views in a ViewHoledr stored in the view tag, then fills the
 * hall image, name, the succeed value, a level flag chosen from that value's order of magnitude,
 * number, genealogy, people count, builder and the date the hall was added. addItem appends to the
 * same list the adapter reads but does not notify the list view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.ProsperousRankingModel;
import com.eldero.qf.util.LDate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Hall_Fragment3 extends BaseAdapter {

	private Context context;

	/**
	 * Points at the holder of the row bound last; each getView call replaces it.
	 */
	private ViewHoledr holedr;

	private float w;

	private List<ProsperousRankingModel> listModel;

	private FinalBitmap fb;

	public Adapter_Hall_Fragment3(Context ctx,
			List<ProsperousRankingModel> _listModel) {
		context = ctx;
		listModel = _listModel;

		fb = FinalBitmap.create(context);
	}

	/**
	 * 添加
	 */
	public void addItem(ProsperousRankingModel newModel) {
		// Appends only; the list view shows the row after its next refresh.
		listModel.add(newModel);
	}

	public int getCount() {
		return listModel.size();
	}

	public Object getItem(int position) {
		return listModel.get(position);
	}

	/**
	 * Every row has id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view reuses its cached holder so findViewById runs once per inflated row.
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.item_hall_flourishing,
					null);
			holedr.imgItem = (ImageView) convertView
					.findViewById(R.id.item_hall_flourish_picture);
			holedr.imgLevel = (ImageView) convertView
					.findViewById(R.id.item_hall_flourish_flag);
			holedr.tvName = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_hallname);
			holedr.tvMoney = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_money);
			holedr.tvBuilder = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_builder);
			holedr.tvNumber = (TextView) convertView
					.findViewById(R.id.item_hall_ancestralnumber_halltree);
			holedr.tvHallTree = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_halltree);
			holedr.tvTanghao = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_tanghao);
			holedr.tvTime = (TextView) convertView
					.findViewById(R.id.item_hall_flourish_date);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		ProsperousRankingModel entity = listModel.get(position);
		// A null entry skips binding and the recycled row keeps its previous contents.
		if (entity != null) {

			fb.display(holedr.imgItem,
					entity.getAncestral_hall_external_img());
			holedr.tvName
					.setText(entity.getAncestral_hall_surname() + "氏宗祠");
			// The "" prefix makes this text, not an int resource id for setText.
			holedr.tvMoney.setText("" + entity.getAncestral_hall_succeed());

			// Each band covers one power of ten for whole numbers: 0 to 9999 gives level_1000,
			// 10000 to 99999 gives level_10000, and so on, up to level_100000000 for anything
			// above 99999999; e.g. 25000 falls in the second band. A negative value matches no
			// branch and leaves the flag image unchanged.
			if (0 <= entity.getAncestral_hall_succeed()
					&& entity.getAncestral_hall_succeed() < 10000) {
				holedr.imgLevel.setImageResource(R.drawable.level_1000);
			} else if (9999 < entity.getAncestral_hall_succeed()
					&& entity.getAncestral_hall_succeed() < 100000) {
				holedr.imgLevel.setImageResource(R.drawable.level_10000);
			} else if (99999 < entity.getAncestral_hall_succeed()
					&& entity.getAncestral_hall_succeed() < 1000000) {
				holedr.imgLevel.setImageResource(R.drawable.level_100000);
			} else if (999999 < entity.getAncestral_hall_succeed()
					&& entity.getAncestral_hall_succeed() < 10000000) {
				holedr.imgLevel.setImageResource(R.drawable.level_1000000);
			} else if (9999999 < entity.getAncestral_hall_succeed()
					&& entity.getAncestral_hall_succeed() < 100000000) {
				holedr.imgLevel.setImageResource(R.drawable.level_10000000);
			} else if (99999999 < entity.getAncestral_hall_succeed()) {
				holedr.imgLevel.setImageResource(R.drawable.level_100000000);

			}

			holedr.tvNumber.setText(entity.getAncestral_myid() + "");
			holedr.tvHallTree.setText(entity.getAncestral_hall_genealogy());
			// The people count is also turned into a String so the text overload of setText is
			// used.
			holedr.tvTanghao.setText("" + entity.getAncestral_hall_people());
			holedr.tvBuilder.setText(entity.getAncestral_user_nick_name());

			// The add time is passed to LDate as a String and shown as year-month-day.
			String date = LDate.timeStamp2Date(
					entity.getAncestral_hall_addtime() + "", "yyyy-MM-dd");
			holedr.tvTime.setText(date);

		}

		return convertView;
	}

	static class ViewHoledr {
		ImageView imgItem;

		ImageView imgLevel;

		TextView tvName;

		TextView tvMoney;

		TextView tvBuilder;

		TextView tvNumber;

		TextView tvHallTree;

		TextView tvTanghao;

		TextView tvTime;
	}

	/**
	 * Rounds dp to the nearest pixel for positive input, e.g. 4dp at density 2.75 gives 11.5, cast
	 * to 11.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
