/*
 * Offers a grid of wishing tree models to choose from, with at most one selected at a time.
 * myState holds the selected material id, with 0 meaning none. setState toggles the selection and
 * setStateIsOk sets it outright; both redraw, and getView shows the selection mark on the row
 * whose material id matches. The cell size comes from the screen width as in a two-column grid,
 * and the tag set at construction decides whether prices carry a suffix.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.WishingTreeModelModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WishingTreeModelAdapter extends BaseAdapter {
	/**
	 * Selected material id. Its initial value is 0, which means nothing is selected.
	 */
	private int myState;
	private List<WishingTreeModelModel> listModel;
	private Context context;
	/**
	 * With 0 prices are shown plain; any other value makes getView append the suffix.
	 */
	private int tag = 0;

	private DisplayMetrics localDisplayMetrics;
	private float w;
	private float h;
	private AbsListView.LayoutParams param;
	private float aspectRatio = 0.8f;
	private FinalBitmap fb;

	private ViewHoledr holedr;

	public WishingTreeModelAdapter(Context context,
			List<WishingTreeModelModel> menu, int tag) {
		this.context = context;
		this.listModel = menu;
		this.fb = FinalBitmap.create(context);
		this.tag = tag;

		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Example: a screen 1080 px wide at density 3 gives (1080 - 90) / 2 = 495 by integer
		// division, and h = 495 * 0.8 = 396.
		w = (localDisplayMetrics.widthPixels - dip2px(context, 10) * 3) / 2;
		h = w * aspectRatio;
		param = new android.widget.AbsListView.LayoutParams((int) w, (int) h);
	}

	// selecting the already selected id clears the selection
	public void setState(int tag) {
		// Trace: starting from 0, setState(5) gives 5; calling setState(5) again gives 0;
		// setState(7) from 5 gives 7. The first and last branches produce the same result.
		if (myState == 0) {
			myState = tag;
		} else if (myState == tag) {
			myState = 0;
		} else {
			myState = tag;
		}
		notifyDataSetChanged();
	}

	public int getMyState() {
		return myState;
	}

	/**
	 * Sets the selection without the toggle, so passing the same id twice keeps it selected.
	 */
	public void setStateIsOk(int tag) {
		myState = tag;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listModel.size();
	}

	public Object getItem(int position) {
		return listModel.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.select_wishing_tree_item, null);
			holedr.imageView_img = ((ImageView) convertView
					.findViewById(R.id.imageView_img));
			holedr.imageView_select = ((ImageView) convertView
					.findViewById(R.id.imageView_select));
			holedr.wishing_name = ((TextView) convertView
					.findViewById(R.id.wishing_name));
			holedr.wishing_fb = ((TextView) convertView
					.findViewById(R.id.wishing_fb));
			// AbsListView.LayoutParams fits the grid parent. It is set only on first inflation,
			// and recycled cells keep that size.
			convertView.setLayoutParams(param);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		WishingTreeModelModel menuListModel = (WishingTreeModelModel) listModel
				.get(position);
		fb.display(holedr.imageView_img, menuListModel.getMaterials_big_img());
		holedr.wishing_name.setText(menuListModel.getMaterials_name());
		// A price of 0 shows the fixed free label. Otherwise the label is the price, then the
		// currency, then the suffix when tag is not 0; for example, price 30 with tag 1 builds
		// "30" followed by both parts.
		holedr.wishing_fb.setText(menuListModel.getMaterials_price() == 0 ? "免费"
				: new StringBuilder()
						.append(menuListModel.getMaterials_price())
						.append("福币").append(tag == 0 ? "" : "/月").toString());
		// Both branches set the visibility, so a recycled cell never keeps another row's selection
		// mark.
		if (myState == menuListModel.getMaterials_id()) {
			holedr.imageView_select.setVisibility(View.VISIBLE);
		} else {
			holedr.imageView_select.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHoledr {
		ImageView imageView_img;
		ImageView imageView_select;
		TextView wishing_name;
		TextView wishing_fb;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
