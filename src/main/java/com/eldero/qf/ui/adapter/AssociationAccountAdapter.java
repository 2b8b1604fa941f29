/*
 * Binds a list of AncestralHalGenealogy2 records to rows that show an image, a name, an alias and
 * one action button. The button's label, colours and an extra icon follow the record's account
 * state, which is 0, 1 or 2. Each row's button carries a Bundle describing its row and shares the
 * single click listener given at construction, so the listener decides what to do from that
 * Bundle. After the listener's work changes a record's state, setState writes the new value into
 * the shared list and redraws, so the button switches to the matching look.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.AncestralHalGenealogy2;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 关联祖宗账号
 * 
 */
public class AssociationAccountAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * The caller's list is kept rather than copied, so changes made through setState are visible
	 * to the caller, and the caller's own changes show after notifyDataSetChanged.
	 */
	private List<AncestralHalGenealogy2> listModel;
	private View.OnClickListener onClickListener;
	private FinalBitmap fb;

	public AssociationAccountAdapter(Context context,
			List<AncestralHalGenealogy2> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onClickListener = onClickListener;
		this.fb = FinalBitmap.create(context);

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

	/**
	 * position must be a valid index into the list; notifyDataSetChanged then redraws every
	 * visible row, not just this one.
	 */
	public void setState(int position, int be_account_state) {
		listModel.get(position).setBe_account_state(be_account_state);
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.association_account_item, null);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.as_tv = (TextView) convertView.findViewById(R.id.as_tv);
			holder.setBtn = (Button) convertView.findViewById(R.id.set_btn);
			holder.bing_icon = (ImageView) convertView.findViewById(R.id.bing_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AncestralHalGenealogy2 entity = listModel.get(position);
		fb.display(holder.imageIcon, entity.getGenealogy_img());
		holder.name_tv.setText(entity.getGenealogy_name());
		// An empty or null alias shows a fixed placeholder text instead.
		if (TextUtils.isEmpty(entity.getGenealogy_known_as())) {
			holder.as_tv.setText("暂无");
		} else {
			holder.as_tv.setText(entity.getGenealogy_known_as());
		}
		// Each branch resets the icon, label, background and text colour, because a recycled row
		// may still show another state's look; a state other than 0, 1 or 2 keeps whatever the
		// earlier row set.
		if (entity.getBe_account_state() == 0) {
			holder.bing_icon.setVisibility(View.INVISIBLE);
			holder.setBtn.setText("关联账号");
			holder.setBtn.setBackgroundResource(R.drawable.re_bule_button_bg);
			ColorStateList buleColor = context.getResources().getColorStateList(R.drawable.re_bule_button_text);
			holder.setBtn.setTextColor(buleColor);

		} else if (entity.getBe_account_state() == 1) {
			holder.bing_icon.setVisibility(View.INVISIBLE);
			holder.setBtn.setText("取消申请");
			holder.setBtn.setBackgroundResource(R.drawable.bule_button_bg);
			ColorStateList buleColor = context.getResources().getColorStateList(R.drawable.bule_button_text);
			holder.setBtn.setTextColor(buleColor);

		} else if (entity.getBe_account_state() == 2) {
			holder.bing_icon.setVisibility(View.VISIBLE);
			holder.setBtn.setText("取消关联");
			holder.setBtn.setBackgroundResource(R.drawable.bule_button_bg);
			ColorStateList buleColor = context.getResources().getColorStateList(R.drawable.bule_button_text);
			holder.setBtn.setTextColor(buleColor);
		}
		// The listener reads keys "0", "1" and "2" for the position, the state at bind time and
		// the record id; for example a row at position 3 in state 1 tags its button with "0"→3,
		// "1"→1 and "2"→its id.
		Bundle bundle = new Bundle();
		bundle.putInt("0", position);
		bundle.putInt("1", entity.getBe_account_state());
		bundle.putString("2", entity.get_id());
		holder.setBtn.setTag(bundle);
		holder.setBtn.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {

		TextView name_tv, as_tv;

		ImageView imageIcon;

		Button setBtn;

		ImageView bing_icon;

	}
}
