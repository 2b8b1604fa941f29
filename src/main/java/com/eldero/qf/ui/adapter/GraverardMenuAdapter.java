/*
 * Fills a grid of menu cells from MenuListModel entries, each with an icon and a title, using the
 * holder pattern. The menu id is stored as the tag of the title view, so code handling a cell can
 * tell which menu entry it represents.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.MenuListModel;

import java.util.List;

public class GraverardMenuAdapter extends BaseAdapter {

	private Context context;
	private List<MenuListModel> listModel;
	/**
	 * Only refers to the holder of the cell being bound; each cell keeps its own holder in its
	 * tag.
	 */
	private ViewHoledr holedr;

	public GraverardMenuAdapter(Context context, List<MenuListModel> listModel) {
		this.context = context;
		this.listModel = listModel;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.graverard_grid_item, null);
			holedr.menuImage = (ImageView) convertView.findViewById(R.id.graverard_menu_image);
			holedr.menuTitle = (TextView) convertView.findViewById(R.id.graverard_menu_title);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		MenuListModel menuListModel = listModel.get(position);
		// getMenu_img supplies a drawable resource id, which is set directly instead of going
		// through an image loader.
		holedr.menuImage.setImageResource(menuListModel.getMenu_img());
		holedr.menuTitle.setText(menuListModel.getMenu_title());
		// The id is tagged on the title view, not on the cell, so readers must fetch it from the
		// title.
		holedr.menuTitle.setTag(menuListModel.getMenu_id());
		return convertView;
	}

	static class ViewHoledr {
		ImageView menuImage;
		TextView menuTitle;
	}
}
