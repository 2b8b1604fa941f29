/*
 * Backs a list of sacrifice items, each row showing an image, a nickname, an item name, an add
 * time and a checkbox. Row views are cached per position in a map instead of being recycled, and a
 * parallel list of Boolean flags drives each checkbox every time a row is drawn. Callers can
 * toggle one row through setmChecked, set or clear all flags, show or hide every checkbox through
 * a shared flag, or reset the flags for a new list. Each of these calls notifyDataSetChanged, so
 * getView redraws the rows from the flags.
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
import com.eldero.qf.ui.model.AncestralSacrificeManageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Ancestral_Sacrifice_Manage_List extends BaseAdapter {
	private Context context;
	private List<AncestralSacrificeManageModel> listModel;
	private ViewHolder holder;
	private FinalBitmap fb;
	/**
	 * Holds one inflated row per position. Once a position has a view, getView returns that same
	 * view and ignores convertView, so no row is ever shared between two positions.
	 */
	HashMap<Integer, View> map = new HashMap<Integer, View>();
	/**
	 * Holds one check flag per list position. getView reads mChecked.get(position), so the list
	 * must hold at least getCount() entries or drawing a row throws IndexOutOfBoundsException.
	 */
	public List<Boolean> mChecked;
	/**
	 * When true, every row's checkbox is VISIBLE; when false it is INVISIBLE, so it still takes up
	 * its space in the layout.
	 */
	private boolean is_show;

	public Adapter_Ancestral_Sacrifice_Manage_List(Context context,
			List<AncestralSacrificeManageModel> listModel) {
		// Every flag starts as false, one for each item in the list passed in here.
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
		// A position with no cached view is inflated, stored in the map and tagged with its
		// holder; later calls for that position reuse it.
		if (map.get(position) == null) {

			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.sacrifice_manage_list_item, null);
			holder.sacrifice_manage_list_item_iv = (ImageView) convertView
					.findViewById(R.id.sacrifice_manage_list_item_iv);
			holder.sacrifice_manage_list_item_nickname_tv = (TextView) convertView
					.findViewById(R.id.sacrifice_manage_list_item_nickname_tv);
			holder.sacrifice_manage_list_item_goods_tv = (TextView) convertView
					.findViewById(R.id.sacrifice_manage_list_item_goods_tv);
			holder.sacrifice_manage_list_item_time_tv = (TextView) convertView
					.findViewById(R.id.sacrifice_manage_list_item_time_tv);
			holder.sacrifice_manage_list_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.sacrifice_manage_list_item_rl);
			holder.sacrifice_manage_list_item_cb = (CheckBox) convertView
					.findViewById(R.id.sacrifice_manage_list_item_cb);

			map.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = map.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		final AncestralSacrificeManageModel entity = listModel.get(position);
		// Items with class id 8888 skip image loading, so their image view keeps whatever it
		// already shows. For other items the background becomes transparent only when a small
		// image URL is present.
		if (entity.getMaterials_class_id() != 8888) {
			fb.display(holder.sacrifice_manage_list_item_iv,
					entity.getMaterials_small_img());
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
				.getHall_materials_add_time());
		if (is_show) {
			holder.sacrifice_manage_list_item_cb.setVisibility(View.VISIBLE);
		} else {
			holder.sacrifice_manage_list_item_cb.setVisibility(View.INVISIBLE);
		}
		// The checkbox state is reapplied from mChecked on every draw, so a state set directly on
		// a view is overwritten on the next redraw unless mChecked agrees.
		holder.sacrifice_manage_list_item_cb
				.setChecked(mChecked.get(position));

		return convertView;
	}

	/**
	 * Flips the checkbox found inside v and stores its new state at position, so v should be the
	 * row for that position. For example, a tap on an unchecked row makes mChecked[position] true
	 * and redraws the list.
	 */
	public void setmChecked(int position, View v) {
		CheckBox cb = (CheckBox) v
				.findViewById(R.id.sacrifice_manage_list_item_cb);
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}
		mChecked.set(position, cb.isChecked());
		notifyDataSetChanged();
	}

	/**
	 * Marks every item as checked. Whether the checkboxes are shown is controlled separately
	 * through setShow and setGone.
	 */
	public void setVisiable() {
		for (int i = 0; i < listModel.size(); i++) {
			mChecked.set(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears every check flag.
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
	 * Replaces the flags with one false entry per item in list. The list itself is not stored and
	 * cached row views are kept, so getCount still reads the constructor's list, and getView needs
	 * at least that many flags.
	 */
	public void notifyDataSetChanged(List<AncestralSacrificeManageModel> list) {
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mChecked.add(false);
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {

		ImageView sacrifice_manage_list_item_iv;
		TextView sacrifice_manage_list_item_nickname_tv;
		TextView sacrifice_manage_list_item_goods_tv;
		TextView sacrifice_manage_list_item_time_tv;
		CheckBox sacrifice_manage_list_item_cb;
		RelativeLayout sacrifice_manage_list_item_rl;

	}
}
