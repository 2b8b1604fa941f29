/*
 * Binds GraveYardModel entries to cemetery rows showing an image, a name, a number, the creator's
 * nickname, the first deceased person's birth and death dates, and four counters. Rows use the
 * holder pattern: a row is inflated once, its child views are cached in a ViewHolder tag, and the
 * views are refilled on every bind. Every text view is set on every call, with an empty string
 * when the data is missing, so a recycled row never shows the previous cemetery's values. Each
 * counter is converted with Long.valueOf and formatted by LFormat.zan before display. addItem only
 * appends to the list.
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
import com.eldero.qf.ui.model.CemeteryDeceasedModel;
import com.eldero.qf.ui.model.GraveYardModel;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GraveYardListAdapter extends BaseAdapter {

	private Context context;
	private List<GraveYardModel> listModel;
	private FinalBitmap fb;
	private ViewHolder holder;

	public GraveYardListAdapter(Context context, List<GraveYardModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	/**
	 * Appends to the list without notifying; the caller must call notifyDataSetChanged for the new
	 * row to appear.
	 */
	public void addItem(GraveYardModel newModel) {
		listModel.add(newModel);
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_graveyard_list, null);
			holder.ivCemetery = (ImageView) convertView.findViewById(R.id.img_item_graveyard_img);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_graveyard_title1);
			holder.tvBirth = (TextView) convertView.findViewById(R.id.tv_item_graveyard_birth);
			holder.tvDeath = (TextView) convertView.findViewById(R.id.tv_item_graveyard_dead);
			holder.tvGraveNum = (TextView) convertView.findViewById(R.id.tv_item_graveyard_yardnum);
			holder.tvGraveCreator = (TextView) convertView.findViewById(R.id.tv_item_graveyard_creator);
			holder.tvSee = (TextView) convertView.findViewById(R.id.tv_item_graveyard_see);
			holder.tvPray = (TextView) convertView.findViewById(R.id.tv_item_graveyard_pray);
			holder.tvEmbrace = (TextView) convertView.findViewById(R.id.tv_item_graveyard_embrace);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_item_graveyard_money);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GraveYardModel entity = listModel.get(position);
		fb.display(holder.ivCemetery, entity.getCemetery_img());//Cemetery_img
		// A missing or empty name shows as empty text.
		holder.tvTitle.setText(!TextUtils.isEmpty(entity.getCemetery_name()) ? (entity.getCemetery_name()) : ""); // 墓园名称
		// Only the first entry of cemetery_deceased is used. A null or empty list clears the birth
		// date.
		if (entity.getCemetery_deceased() != null && entity.getCemetery_deceased().size() > 0) {
			// The getter is called twice, once to test for emptiness and once to display the
			// value. An empty birthday becomes "".
			holder.tvBirth.setText(!TextUtils.isEmpty(((CemeteryDeceasedModel) entity.getCemetery_deceased().get(0)).getDeceased_birthday()) ? (((CemeteryDeceasedModel) entity.getCemetery_deceased().get(0)).getDeceased_birthday()) : "");// 出生日期
		} else {
			holder.tvBirth.setText("");
		}
		// The same first-deceased rule applies to the death date, with a null or empty list
		// checked again.
		if (entity.getCemetery_deceased() != null && entity.getCemetery_deceased().size() > 0) {
			holder.tvDeath.setText(!TextUtils.isEmpty(((CemeteryDeceasedModel) entity.getCemetery_deceased().get(0)).getDeceased_die_time()) ? (((CemeteryDeceasedModel) entity.getCemetery_deceased().get(0)).getDeceased_die_time()) : "");// 去世日期
		} else {
			holder.tvDeath.setText("");
		}
		
		holder.tvGraveNum.setText(!TextUtils.isEmpty(entity.getCemetery_number()) ? (entity.getCemetery_number()) : "");// 墓园编号
		holder.tvGraveCreator.setText(!TextUtils.isEmpty(entity.getCemetery_nick_name()) ? (entity.getCemetery_nick_name()) : "");// 墓园创建者
		// Each counter is boxed as a Long and passed to LFormat.zan, and the text it returns is
		// displayed. The same step repeats for the prayer, embrace and wealth counters.
		holder.tvSee.setText(LFormat.zan(Long.valueOf(entity.getCemetery_clicks())));// 瞻仰次数
		holder.tvPray.setText(LFormat.zan(Long.valueOf(entity.getCemetery_sacrifice())));// 献祭次数
		holder.tvEmbrace.setText(LFormat.zan(Long.valueOf(entity.getCemetery_family())));// 拥抱次数
		holder.tvMoney.setText(LFormat.zan(Long.valueOf(entity.getCemetery_wealth())));// 财富值
		// The divider is hidden on every row.
		holder.line.setVisibility(View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		// 墓园头像
				ImageView ivCemetery;
				// 墓园名字
				TextView tvTitle;
				// 出生日期
				TextView tvBirth;
				// 死亡日期
				TextView tvDeath;
				// 墓地编号
				TextView tvGraveNum;
				// 墓地创建者
				TextView tvGraveCreator;
				// 瞻仰数量
				TextView tvSee;
				// 祭拜数量
				TextView tvPray;
				// 拥抱数量
				TextView tvEmbrace;
				// 财富值
				TextView tvMoney;
				// 分割线
				View line;
	}

}
