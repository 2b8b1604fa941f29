/*
 * Renders the same LineageGenealogyNode2 rows as FamilyAllAdapter, reusing its row layout. Each
 * row has a photo, death, binding and celebrity indicators, a generation-numbered name and a
 * nested spouse list. The one difference in binding is that the image address is always passed to
 * FinalBitmap, with no branch for an empty address. Row clicks and nested spouse-row clicks go to
 * the listener from the constructor, with each person's id on the tag of the row's name_tv.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.LineageGenealogyNode2;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 家谱图（试住人世历代血亲）
 * 
 */
public class FamilyAlllLvingAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the row just bound.
	 */
	private ViewHolder holder;
	private Context context;
	private List<LineageGenealogyNode2> listModel;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;

	public FamilyAlllLvingAdapter(Context context,
			List<LineageGenealogyNode2> listModel,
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
			// Shares family_all_item with FamilyAllAdapter, so the same view ids are looked up.
			convertView = View.inflate(context, R.layout.family_all_item, null);
			holder.icon_image = (ImageView) convertView
					.findViewById(R.id.icon_image);
			holder.is_die = (ImageView) convertView.findViewById(R.id.is_die);
			holder.binding_icon = (ImageView) convertView
					.findViewById(R.id.binding_icon);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.title_view = (TextView) convertView
					.findViewById(R.id.title_view);
			holder.myListView = (MyListView) convertView.findViewById(R.id.myListView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LineageGenealogyNode2 entity = listModel.get(position);
		// Unlike FamilyAllAdapter, an empty address is not caught here, so what shows for it is
		// left to FinalBitmap.
		fb.display(holder.icon_image, entity.getGenealogy_img());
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
		if (entity.getGenealogy_celebrity() == 2) {
			holder.title_view.setVisibility(View.VISIBLE);
		} else {
			holder.title_view.setVisibility(View.INVISIBLE);
		}
		// Example: a seniority of 3 puts "【3世】 " before the name.
		holder.name_tv.setText("【"+ entity.getGenealogy_seniority() +"世】 " + entity.getGenealogy_name());
		// A null or empty spouse list hides the nested list and detaches its adapter, so a
		// recycled row loses the previous node's spouses.
		if (entity.getGenealogy_spouse() != null && entity.getGenealogy_spouse().size() > 0) {
			holder.myListView.setVisibility(View.VISIBLE);
			holder.myListView.setAdapter(new FamilyAllPartnerAdapter(context,entity.getGenealogy_spouse(),onClickListener));
		}else {
			holder.myListView.setVisibility(View.GONE);
			holder.myListView.setAdapter(null);
		}
		// The row's own tag is its ViewHolder, so the id goes on name_tv; the listener gets the
		// row and reads the id from that child view.
		holder.name_tv.setTag(entity.getGenealogy_obid());
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {

		TextView name_tv, title_view;

		ImageView icon_image;

		ImageView is_die;

		ImageView binding_icon;

        MyListView myListView;
	}
}
