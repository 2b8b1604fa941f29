/*
 * Lists sacrifice offerings with an image, nickname, goods name, add time and a checkbox. The
 * check state of each row is kept in mChecked, indexed by position. is_show sets whether the
 * checkboxes are visible. Rows are cached in map by position instead of reusing convertView, so
 * each position keeps its own view object. Callers switch selection mode with setShow and setGone,
 * check or clear every row with setVisiable and setInVisiable, and toggle one row with
 * setmChecked. Each of these calls notifyDataSetChanged, so the rows rebind from mChecked.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveyardSacrificeManageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Graveyard_Sacrifice_Manage_List extends BaseAdapter {
	private boolean is_show;
	private Context context;
	private ViewHolder holder;

	private List<GraveyardSacrificeManageModel> listModel;
	/**
	 * Must have one entry per row: getView reads mChecked.get(position), which throws
	 * IndexOutOfBoundsException if the list grows without the check list being rebuilt.
	 */
	public List<Boolean> mChecked;

	private FinalBitmap fb;
	/**
	 * Keyed by position; once a position has a view, that view is returned for that position from
	 * then on.
	 */
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	public Adapter_Graveyard_Sacrifice_Manage_List(Context context,
			List<GraveyardSacrificeManageModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		mChecked = new ArrayList<Boolean>();

		for (int i = 0; i < listModel.size(); i++) {
			mChecked.add(false);
		}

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

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		final int p = position;
		if (map.get(position) == null) {

			holder = new ViewHolder();
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.sacrifice_manage_list_item, null);
			holder.sacrifice_manage_list_item_iv = (ImageView) view
					.findViewById(R.id.sacrifice_manage_list_item_iv);
			holder.sacrifice_manage_list_item_nickname_tv = (TextView) view
					.findViewById(R.id.sacrifice_manage_list_item_nickname_tv);
			holder.sacrifice_manage_list_item_goods_tv = (TextView) view
					.findViewById(R.id.sacrifice_manage_list_item_goods_tv);
			holder.sacrifice_manage_list_item_time_tv = (TextView) view
					.findViewById(R.id.sacrifice_manage_list_item_time_tv);
			holder.sacrifice_manage_list_item_rl = (RelativeLayout) view
					.findViewById(R.id.sacrifice_manage_list_item_rl);
			holder.sacrifice_manage_list_item_cb = (CheckBox) view
					.findViewById(R.id.sacrifice_manage_list_item_cb);
			map.put(p, view);
			view.setTag(holder);
		} else {
			// 如果map里面已经包含有这个view,那么就直接从map里面取出来
			view = map.get(p);
			holder = (ViewHolder) view.getTag();
		}

		final GraveyardSacrificeManageModel entity = listModel.get(position);

		// Rows whose class id is 8888 skip image loading, so their ImageView keeps whatever it
		// already shows.
		if (entity.getMaterials_class_id() != 8888) {
			fb.display(holder.sacrifice_manage_list_item_iv,
					entity.getMaterials_small_img());
			// The background is made transparent only when an image URL exists, so rows without
			// one keep the layout's background.
			if (!TextUtils.isEmpty(entity.getMaterials_small_img())) {
				holder.sacrifice_manage_list_item_iv.setBackgroundColor(context
						.getResources().getColor(R.color.transparent));
			}
		}

		holder.sacrifice_manage_list_item_nickname_tv.setText(entity
				.getUser_nick_name());
		holder.sacrifice_manage_list_item_goods_tv.setText(entity
				.getMaterials_name());
		holder.sacrifice_manage_list_item_time_tv.setText(entity
				.getCemetery_materials_add_time());

		if (is_show) {
			holder.sacrifice_manage_list_item_cb.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the checkbox's space, so row content does not shift
			// when selection mode toggles.
			holder.sacrifice_manage_list_item_cb.setVisibility(View.INVISIBLE);
		}
		// The stored state is reapplied on every bind, so the cached views always match mChecked.
		holder.sacrifice_manage_list_item_cb.setChecked(mChecked.get(p));

		return view;
	}

	/**
	 * v must be the row view containing the checkbox; its toggled state is copied into mChecked at
	 * index p before the rows are refreshed.
	 */
	public void setmChecked(int p, View v) {
		CheckBox cb = (CheckBox) v
				.findViewById(R.id.sacrifice_manage_list_item_cb);
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}

		mChecked.set(p, cb.isChecked());
		notifyDataSetChanged();
	}

	/**
	 * Sets every row to checked.
	 */
	public void setVisiable() {
		for (int i = 0; i < listModel.size(); i++) {
			mChecked.set(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets every row to unchecked.
	 */
	public void setInVisiable() {
		for (int i = 0; i < listModel.size(); i++) {
			mChecked.set(i, false);
		}
		notifyDataSetChanged();
	}

	public void setShow() {
		is_show = true;
		notifyDataSetChanged();
	}

	public void setGone() {
		is_show = false;
		notifyDataSetChanged();
	}

	/**
	 * Only mChecked is rebuilt, all false, with _listModel's size; listModel and the cached row
	 * views stay as they were, so the passed list must match the one the adapter displays for
	 * positions to line up.
	 */
	public void notifyDataSetChanged(
			List<GraveyardSacrificeManageModel> _listModel) {

		mChecked = new ArrayList<Boolean>();

		for (int i = 0; i < _listModel.size(); i++) {
			mChecked.add(false);
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView sacrifice_manage_list_item_iv;
		TextView sacrifice_manage_list_item_nickname_tv;
		TextView sacrifice_manage_list_item_goods_tv;
		TextView sacrifice_manage_list_item_time_tv;
		RelativeLayout sacrifice_manage_list_item_rl;
		CheckBox sacrifice_manage_list_item_cb;

	}

}
