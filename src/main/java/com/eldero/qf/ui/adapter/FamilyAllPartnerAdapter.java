/*
 * Renders one node's spouses as rows inside the parent row's nested list, each with a photo, a
 * name after a fixed prefix and the same death, binding and celebrity indicators as the parent
 * rows. Clicks on a spouse row go to the listener passed down from the parent adapter, and the
 * spouse's id is tagged on name_tv.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GenealogySpouse2;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 家谱图（所有后代）【配偶】
 * 
 */
public class FamilyAllPartnerAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	private List<GenealogySpouse2> listModel;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;

	public FamilyAllPartnerAdapter(Context context, List<GenealogySpouse2> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.family_all_partner_item, null);
			holder.icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.is_die = (ImageView) convertView.findViewById(R.id.is_die);
			holder.binding_icon = (ImageView) convertView.findViewById(R.id.binding_icon);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.title_view = (TextView) convertView.findViewById(R.id.title_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GenealogySpouse2 entity = listModel.get(position);
			// Without an image address a default photo is set, so recycled rows never show a stale
			// picture.
			if (TextUtils.isEmpty(entity.getSpouse_img())) {
			holder.icon_image.setImageResource(R.drawable.chat_default_photo);
		} else {
			fb.display(holder.icon_image, entity.getSpouse_img());
		}
		// A die value of 1 shows is_die and hides the binding icon; otherwise the binding icon
		// shows only when the binding value is 2.
		if (entity.getGenealogy_die() == 1) {
			holder.is_die.setVisibility(View.VISIBLE);
			holder.binding_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.is_die.setVisibility(View.INVISIBLE);
			if (entity.getGenealogy_binding() == 2) {
				holder.binding_icon.setVisibility(View.VISIBLE);
			} else {
				holder.binding_icon.setVisibility(View.INVISIBLE);
			}
		}
		// title_view shows only when the celebrity value is 2.
		if (entity.getGenealogy_celebrity() == 2) {
			holder.title_view.setVisibility(View.VISIBLE);
		} else {
			holder.title_view.setVisibility(View.INVISIBLE);
		}
		holder.name_tv.setText("【配偶】 " + entity.getSpouse_name());
		// Tagged with the spouse obid rather than the node obid, so the shared listener can tell
		// which person was tapped from the tag alone.
		holder.name_tv.setTag(entity.getGenealogy_spouse_obid());
		// The whole row is clickable; the listener receives the row view and must read name_tv's
		// tag to get the id.
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {

		TextView name_tv, title_view;

		ImageView icon_image;

		ImageView is_die;

		ImageView binding_icon;

	}
}
