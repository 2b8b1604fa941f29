/*
 * Binds a list of FamilyFamousPersonModel entries to rows inflated from family_famous_person_item.
 * getView inflates a row only when it has no recycled view, caches the child views in a ViewHolder
 * stored as the row's tag, and then refills those views from the entry at that position on every
 * call. Avatars are loaded through one FinalBitmap instance, which the constructor creates once
 * for the adapter. The death marker and the binding marker are never visible together. An empty
 * profile text is replaced by a placeholder.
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
import com.eldero.qf.ui.model.FamilyFamousPersonModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FamilyFamousPersonAdapter extends BaseAdapter {

	private Context context;
	private List<FamilyFamousPersonModel> listModel;
	private FinalBitmap fb;
	/**
	 * Only points at the holder of the row being bound right now; each row keeps its own holder in
	 * its tag.
	 */
	private ViewHolder holder;

	public FamilyFamousPersonAdapter(Context context, List<FamilyFamousPersonModel> listModel) {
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
		// The position doubles as the id, so an id stays tied to an entry only while the list
		// order is unchanged.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.family_famous_person_item, null);

			holder.icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.is_die = (ImageView) convertView.findViewById(R.id.is_die);
			holder.binding_icon = (ImageView) convertView.findViewById(R.id.binding_icon);

			holder.descent_tv = (TextView) convertView.findViewById(R.id.descent_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.native_info_tv = (TextView) convertView.findViewById(R.id.native_info_tv);
			holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the child views found when it was first inflated, so
			// findViewById runs once per row and not on every bind.
			holder = (ViewHolder) convertView.getTag();

		}

		FamilyFamousPersonModel entity = listModel.get(position);
		// 设置头像
		fb.display(holder.icon_image, entity.getGenealogy_img());
		// 是否去世和是否绑定
		if (entity.getGenealogy_die() == 1) {
			// A deceased entry (die flag 1) shows the death marker and always hides the binding
			// marker, whatever user_obid holds.
			holder.is_die.setVisibility(View.VISIBLE);
			holder.binding_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.is_die.setVisibility(View.INVISIBLE);
			// For a living entry, the binding marker shows only when user_obid is non-empty. Every
			// branch sets both markers explicitly, so a recycled row never keeps the previous
			// entry's visibility.
			if (TextUtils.isEmpty(entity.getUser_obid())) {
				holder.binding_icon.setVisibility(View.INVISIBLE);
			} else {
				holder.binding_icon.setVisibility(View.VISIBLE);
			}
		}
		// The generation number is wrapped in brackets, so seniority 12 is shown as 【12世】.
		holder.descent_tv.setText("【" + entity.getGenealogy_seniority() + "世】");
		holder.name_tv.setText(entity.getGenealogy_name());// 名字
		// Province and city are joined with no separator between them.
		holder.native_info_tv.setText(entity.getGenealogy_province() + entity.getGenealogy_city());// 籍贯
		// 简介
		if (TextUtils.isEmpty(entity.getGenealogy_info())) {
			holder.info_tv.setText("暂无简介");
		} else {
			holder.info_tv.setText(entity.getGenealogy_info());
		}

		return convertView;
	}

	static class ViewHolder {
		// 头像
		ImageView icon_image;
		// 去世
		ImageView is_die;
		// 绑定
		ImageView binding_icon;
		// 世
		TextView descent_tv;
		// 姓名
		TextView name_tv;
		// 籍贯
		TextView native_info_tv;
		// 简介
		TextView info_tv;
	}

}
