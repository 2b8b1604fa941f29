/*
 * Shows home-screen menu entries in a grid, each a local image resource and a title. Each cell is
 * a quarter of the screen wide. The size is fixed when a row is first inflated and kept through
 * the ViewHoledr tag on reuse.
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
import com.eldero.qf.ui.model.MenuListModel;

import java.util.List;

/**
 * 主界面导航菜单
 */
public class MenuAdapter extends BaseAdapter {
	private ViewHoledr holedr;// 缓存视图
	private Context context;
	private List<MenuListModel> listModel;
	private DisplayMetrics localDisplayMetrics;
	private float w;

	public MenuAdapter(Context context, List<MenuListModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Integer division happens before the value is stored as a float: 1080px gives 270. The
		// cell built from it in getView is 1dp narrower than it is tall, 267 by 270 at density 3.
		w = localDisplayMetrics.widthPixels/4;
	}

	@Override
	public int getCount() {// 获取Item条数
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers keep their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 判断视图是否已经缓存
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.home_grid_item, null);
			// 2.获取所有控件
			holedr.menuImage = (ImageView) convertView
					.findViewById(R.id.main_menu_image);
			holedr.menuTitle = (TextView) convertView
					.findViewById(R.id.main_menu_title);
			// 动态设置大小
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					(int) w-MenuAdapter.dip2px(context,1), (int) w));
			// 将holder绑定到convertView
			convertView.setTag(holedr);
		} else {// 已经缓存
			holedr = (ViewHoledr) convertView.getTag();
		}
		MenuListModel menuListModel = listModel.get(position);
		// getMenu_img is used as a drawable resource id, so it must name an existing resource.
		holedr.menuImage.setImageResource(menuListModel.getMenu_img());
		holedr.menuTitle.setText(menuListModel.getMenu_title());
		return convertView;
	}

	static class ViewHoledr {
		ImageView menuImage;
		TextView menuTitle;
	}
	/**
	 * Rounds to the nearest pixel: 1dp at density 3 gives (int)(3 + 0.5) = 3.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue*scale + 0.5f);
	}
}
