/*
 * Lists tablet materials and marks as checked each row whose tablet style equals the current tab
 * tag. setTab_Tag replaces that tag and forces a redraw, so the mark moves without rebuilding the
 * list. Each row's child views are cached in a ViewHolder that is attached to the row through
 * setTag.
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
import com.eldero.qf.ui.model.TabletItemModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TabletAdapter extends BaseAdapter {
	private List<TabletItemModel> listModel;
	private Context context;
	/**
	 * Style value of the selected entry, compared with each model's tablet style in getView.
	 */
	private String tab_tag = "";
	/**
	 * Points at the holder of the row most recently bound. getView reassigns it on every call, so
	 * it carries no state from one row to the next.
	 */
	private TabletAdapter.ViewHolder holder;
	private FinalBitmap fb;

	public TabletAdapter(Context context, List<TabletItemModel> listModel,
			String tab_tag) {
		this.context = context;
		this.listModel = listModel;
		this.tab_tag = tab_tag;
		this.fb = FinalBitmap.create(context);
	}

	public int getCount() {
		return listModel.size();
	}

	public void setTab_Tag(String tag) {
		this.tab_tag = tag;
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return listModel.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// On a row's first use its children are looked up once and stored in the tag, so
			// recycled rows skip findViewById.
			holder = new TabletAdapter.ViewHolder();
			convertView = View.inflate(context, R.layout.tablet_item, null);
			holder.model_checkBtn = ((ImageView) convertView
					.findViewById(R.id.model_checkBtn));
			holder.tablet_name = ((TextView) convertView.findViewById(R.id.tablet_name));
			holder.tablet_fb = ((TextView) convertView.findViewById(R.id.tablet_fb));
			holder.tablet_icon = ((ImageView) convertView.findViewById(R.id.tablet_icon));
			convertView.setTag(holder);
		} else {
			holder = (TabletAdapter.ViewHolder) convertView.getTag();
		}

		TabletItemModel model = (TabletItemModel) listModel.get(position);
		fb.display(holder.tablet_icon, model.getMaterials_big_img());
		// Both branches set the background, so a recycled row never keeps the previous row's mark.
		if (model.getTablet_style().equals(this.tab_tag)) {
			holder.model_checkBtn
					.setBackgroundResource(R.drawable.numericalselection_tick_pre);
		} else {
			holder.model_checkBtn
					.setBackgroundResource(R.drawable.numericalselection_circle_n);
		}
		holder.tablet_name.setText(model.getMaterials_name());
		// The price is wrapped in parentheses, with the currency label placed after the number.
		holder.tablet_fb.setText("("+model.getMaterials_price()+"福币)");
		return convertView;
	}

	static class ViewHolder {
		ImageView model_checkBtn;
		ImageView tablet_icon;
		TextView tablet_name;
		TextView tablet_fb;
	}
}
