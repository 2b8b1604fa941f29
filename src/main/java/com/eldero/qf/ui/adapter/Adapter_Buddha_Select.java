/*
 * Shows Buddha figures, each with an image and a name, and marks the one whose fo_id equals
 * myState with a visible selection icon. myState holds the selected id, and 0 means nothing is
 * selected. setState toggles the selection, setStateIsOk sets it outright, and both redraw the
 * list.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.BuddaModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Buddha_Select extends BaseAdapter {

	private Context context;
	private List<BuddaModel> listModel;
	private ViewHoledr holedr;
	private int myState;
	private int tag;
	private float w;
	private FinalBitmap fb;

	public Adapter_Buddha_Select(Context context, List<BuddaModel> listModel,
			int tag) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);

	}

	/**
	 * From 0 it selects state. Passing the current id again clears it to 0, and any other id
	 * switches to that id. For example, with myState 5, setState(5) gives 0 and setState(7) gives
	 * 7.
	 */
	public void setState(int state) {
		if (this.myState == 0) {
			this.myState = state;
		} else {
			if (this.myState == state) {
				this.myState = 0;
			} else {
				this.myState = state;
			}
		}
		notifyDataSetChanged();
	}

	public int getMyState() {
		return myState;
	}

	public void setStateIsOk(int state) {
		// Sets the selection without toggling, so passing the current id again keeps it selected.
		this.myState = state;
		notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.select_worship_budda_list_item, null);
			holedr.imageView_img = (ImageView) (convertView
					.findViewById(R.id.worship_budda_list_itemImage));
			holedr.wishing_name = (TextView) convertView
					.findViewById(R.id.worship_budda_list_itemName);
			holedr.toggle_button = (RelativeLayout) convertView
					.findViewById(R.id.toggle_button);
			holedr.root_re = (RelativeLayout) convertView
					.findViewById(R.id.root_re);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		BuddaModel menuListModel = listModel.get(position);
		fb.display(holedr.imageView_img, menuListModel.getFo_material_url());
		holedr.wishing_name.setText(menuListModel.getFo_name());
		// Only the row whose fo_id equals myState shows the icon; on every other row it is GONE
		// and takes no space. With myState 0, no row is marked unless some item's id is 0.
		if (myState == menuListModel.getFo_id()) {
			holedr.toggle_button.setVisibility(View.VISIBLE);
		} else {
			holedr.toggle_button.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	public static int dip2px(Context context, float dpValue) {
		// Multiplies dp by the screen density and adds 0.5 before the int cast truncates, which
		// rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so
		// 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	static class ViewHoledr {
		ImageView imageView_img;
		TextView wishing_name;
		/**
		 * 选择图标
		 */
		RelativeLayout toggle_button;
		RelativeLayout root_re;
	}

}
