/*
 * Shows wishes in a list in one of two modes, chosen by the tag passed to the constructor. Tag 0
 * shows the tag label, a lock icon and a public or private icon taken from the wish type. Tag 1
 * hides the tag label and shows a manage icon only on the current user's own wishes. Both modes
 * load the wish image through FinalBitmap and format the add time as yy-MM-dd. addItem and setList
 * change the data without notifying, so callers call notifyDataSetChanged after them; removeItem
 * notifies on its own.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.model.WishModel;
import com.eldero.qf.util.LDate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WishListAdapter extends BaseAdapter {
	private List<WishModel> list;
	/**
	 * Display mode. A value of 0 or 1 selects a branch in getView; any other value binds nothing
	 * and returns the row as it was inflated or recycled.
	 */
	private int tag;

	private Context context;
	private ViewHoledr holedr;
	private FinalBitmap fb;

	public WishListAdapter(Context context, List<WishModel> list, int tag) {
		this.context = context;
		this.list = list;
		this.fb = FinalBitmap.create(context);
		this.tag = tag;
	}

	/**
	 * Appends without notifying the list view.
	 */
	public void addItem(WishModel item) {
		list.add(item);
	}

	public List<WishModel> getList() {
		return list;
	}

	public void setList(List<WishModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Removes by index through List.remove(int), so an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int item) {
		list.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Reads the last element, so on an empty list this calls list.get(-1), which throws.
	 */
	public int getLastId() {
		return list.get(list.size() - 1).getWish_tree_materials_id();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created and stored in the tag only on first inflation; recycled rows take
		// it back from getTag.
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View
					.inflate(context, R.layout.wish_adapter_item, null);
			holedr.wishingIcon = (ImageView) convertView
					.findViewById(R.id.wish_icon);
			holedr.wishingPrivate = (ImageView) convertView
					.findViewById(R.id.wish_private);
			holedr.wishingLock = (ImageView) convertView
					.findViewById(R.id.wish_lock);
			holedr.wishingName = (TextView) convertView
					.findViewById(R.id.wish_title);
			holedr.wishingUser = (TextView) convertView
					.findViewById(R.id.wish_user);
			holedr.wishingTime = (TextView) convertView
					.findViewById(R.id.wish_time);
			holedr.wish_tag = (TextView) convertView.findViewById(R.id.wish_tag);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		
		WishModel model = list.get(position);
		if (tag == 0) {
			
			holedr.wish_tag.setVisibility(View.VISIBLE);		
			fb.display(holedr.wishingIcon, model.getMaterials_big_img());
			if (!TextUtils.isEmpty(model.getMaterials_big_img())) {
				holedr.wishingIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
			if (!TextUtils.isEmpty(model.getMaterials_big_img())) {
				holedr.wishingIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
			// An empty password shows the open lock, and any non-empty password shows the
			// confidential lock.
			if (TextUtils.isEmpty(model.getWish_password())) {
				holedr.wishingLock.setImageResource(R.drawable.latestwish_open);
			} else {
				holedr.wishingLock
						.setImageResource(R.drawable.latestwish_confidential);
			}
			// Wish type 1 picks the public icon; every other value picks the private one.
			if (model.getWish_type() == 1) {
				holedr.wishingPrivate
						.setImageResource(R.drawable.latestwish_public);
			} else {
				holedr.wishingPrivate
						.setImageResource(R.drawable.latestwish_private);
			}
			holedr.wishingName.setText(model.getWish_title());
			holedr.wishingUser.setText(model.getUser_nick_name());
			// The numeric add time is concatenated into a string because LDate.timeStamp2Date
			// takes a string.
			String t = model.getWish_tree_materials_add_time() + "";
			holedr.wishingTime.setText(LDate.timeStamp2Date(t, "yy-MM-dd"));
		} else if (tag == 1) {
			
			
			// INVISIBLE hides the label but keeps its space in the row layout.
			holedr.wish_tag.setVisibility(View.INVISIBLE);		
			fb.display(holedr.wishingIcon, model.getMaterials_big_img());
			if (!TextUtils.isEmpty(model.getMaterials_big_img())) {
				holedr.wishingIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
			if (TextUtils.isEmpty(model.getWish_password())) {
				holedr.wishingLock.setImageResource(R.drawable.latestwish_open);
			} else {
				holedr.wishingLock.setImageResource(R.drawable.latestwish_confidential);
			}

			// the manage icon is shown only on the current user's own wishes
			if(String.valueOf(model.getWish_user_id()).equals(MApplication.getInstance().getUser_2().user_id)){
				holedr.wishingPrivate.setVisibility(View.VISIBLE);
				holedr.wishingPrivate.setImageResource(R.drawable.wishadministration_i);
			}else{
				holedr.wishingPrivate.setVisibility(View.GONE);
			}
			
			holedr.wishingName.setText(model.getWish_title());
			holedr.wishingUser.setText(model.getUser_nick_name());
			String t = model.getWish_tree_materials_add_time() + "";
			holedr.wishingTime.setText(LDate.timeStamp2Date(t, "yy-MM-dd"));
		}
		return convertView;
	}

	static class ViewHoledr {
		ImageView wishingIcon, wishingLock, wishingPrivate;
		TextView wishingName, wishingUser, wishingTime, wish_tag;
	}
}
