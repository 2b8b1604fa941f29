/*
 * Binds SearchGraveYard models to rows of a graveyard list. Each row shows an image via
 * FinalBitmap, the name, number and creator, the birth and death dates of the first deceased
 * entry, and four counters passed through LFormat.zan. Child views are fetched with ViewHolder.get
 * on every bind, and a row view is inflated only when no recycled one is offered.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.SearchGraveYard;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchGraveYardListAdapter extends BaseAdapter{
	
	private Context context;
	private List<SearchGraveYard> listModel;
	private LayoutInflater lif;
	private FinalBitmap fb;
	public SearchGraveYardListAdapter(Context context,List<SearchGraveYard> listModel){
		this.context = context;
		this.listModel = listModel;
		lif = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// The layout is inflated with no parent. On reuse, the existing row is rebound in full
			// below.
			convertView = lif.inflate(R.layout.item_graveyard_list, null);
		}
		ImageView img_item_graveyard_img = ViewHolder.get(convertView,R.id.img_item_graveyard_img);
		TextView tv_item_graveyard_title1 = ViewHolder.get(convertView,R.id.tv_item_graveyard_title1);
		TextView tv_item_graveyard_yardnum= ViewHolder.get(convertView,R.id.tv_item_graveyard_yardnum);
		TextView tv_item_graveyard_creator = ViewHolder.get(convertView,R.id.tv_item_graveyard_creator);
		
		TextView tv_item_graveyard_birth = ViewHolder.get(convertView,R.id.tv_item_graveyard_birth);
		TextView tv_item_graveyard_dead = ViewHolder.get(convertView,R.id.tv_item_graveyard_dead);
		TextView tv_item_graveyard_see = ViewHolder.get(convertView,R.id.tv_item_graveyard_see);
		TextView tv_item_graveyard_pray= ViewHolder.get(convertView,R.id.tv_item_graveyard_pray);
		TextView tv_item_graveyard_embrace = ViewHolder.get(convertView,R.id.tv_item_graveyard_embrace);
		TextView tv_item_graveyard_money = ViewHolder.get(convertView,R.id.tv_item_graveyard_money);
		
		// 数据
		fb.display(img_item_graveyard_img, listModel.get(position).getCemetery_img());
		tv_item_graveyard_title1.setText(listModel.get(position).getCemetery_name());
		tv_item_graveyard_yardnum.setText(listModel.get(position).getCemetery_number());
		tv_item_graveyard_creator.setText(listModel.get(position).getCemetery_nick_name());
		
		// Only the first entry of the deceased list is shown. When that list is null or empty, or
		// the birthday is null or empty, the field is set to an empty string rather than left
		// alone. Otherwise a recycled row would still show the previous cemetery's date.
		if (listModel.get(position).getCemetery_deceased() != null && listModel.get(position).getCemetery_deceased().size()>0) {
			tv_item_graveyard_birth.setText(TextUtils.isEmpty(
					listModel.get(position).getCemetery_deceased().get(0).getDeceased_birthday())?"":
					listModel.get(position).getCemetery_deceased().get(0).getDeceased_birthday());
		} else {
			tv_item_graveyard_birth.setText("");
		}

		// The same rule applies to the death time: a null or empty list or value gives an empty
		// string.
		if (listModel.get(position).getCemetery_deceased() != null && listModel.get(position).getCemetery_deceased().size()>0) {
			tv_item_graveyard_dead.setText(TextUtils.isEmpty(
					listModel.get(position).getCemetery_deceased().get(0).getDeceased_die_time())?"":
					listModel.get(position).getCemetery_deceased().get(0).getDeceased_die_time());
		} else {
			tv_item_graveyard_dead.setText("");
		}

		// The click, sacrifice, family and wealth counts each go through LFormat.zan to become
		// display text.
		tv_item_graveyard_see.setText(LFormat.zan(listModel.get(position).getCemetery_clicks()));
		tv_item_graveyard_pray.setText(LFormat.zan(listModel.get(position).getCemetery_sacrifice()));
		tv_item_graveyard_embrace.setText(LFormat.zan(listModel.get(position).getCemetery_family()));
		tv_item_graveyard_money.setText(LFormat.zan(listModel.get(position).getCemetery_wealth()));
		
		return convertView;
	}
	
}
