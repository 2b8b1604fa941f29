/*
 * Fills a two-column grid with LatestWorshipModel entries, each cell showing a loaded thumbnail
 * and three text fields. The constructor derives the column width w from the screen width. getView
 * sizes the thumbnail from w only when a row is first inflated, so recycled rows keep that size.
 * Rows are reused through the ViewHoledr tag, and every bind rewrites the image and all three
 * texts from the model at that position.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.LatestWorshipModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 最新祭拜Gridview适配器
 */
public class LatestWorshipAdapter extends BaseAdapter {
	private ViewHoledr holedr;// 缓存视图
	private Context context;
	private List<LatestWorshipModel> list;
	private FinalBitmap fb;
	private DisplayMetrics localDisplayMetrics;
	private float w;
	private float h;
	private LinearLayout.LayoutParams param;

	// 长宽比
	private float aspectRatio = (float) 0.638297872340426;

	public LatestWorshipAdapter(Context context, List<LatestWorshipModel> list) {
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context);
		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Two columns with three 10dp gaps: at 1080px wide and density 3, w is (1080 - 90) / 2 =
		// 495.
		w = (localDisplayMetrics.widthPixels-LatestWorshipAdapter.dip2px(context,10)*3)/2;
		h=w*aspectRatio;
		param = new LinearLayout.LayoutParams((int) w, (int) w);
	}

	/**
	 * Does not notify the list, so callers call notifyDataSetChanged to show the new entry.
	 */
	public void addItem(LatestWorshipModel newModel){
		list.add(newModel);
	}
	
	@Override
	public int getCount() {// 获取Item条数
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 判断视图是否已经缓存
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.latest_worship_list_item, null);
			holedr.worship_budda_list_itemIcon = (ImageView) convertView
					.findViewById(R.id.worship_budda_list_itemIcon);
			// The code edits the params inflated from the layout, so they stay the type the parent
			// layout expects.
			ViewGroup.LayoutParams lay = holedr.worship_budda_list_itemIcon.getLayoutParams();
			lay.width = (int) w;
			// The thumbnail is 5/8 as tall as it is wide, independent of h and aspectRatio: a
			// 495px width gives a height of 309.
			lay.height = (int) (w * (5.0f/8.0f));
			holedr.worship_budda_list_itemIcon.setLayoutParams(lay);
			holedr.worship_budda_list_itemName = (TextView) convertView
					.findViewById(R.id.worship_budda_list_itemName);
			holedr.worship_budda_list_item_worshipBtn = (TextView) convertView
					.findViewById(R.id.worship_budda_list_item_worshipBtn);
			holedr.worship_budda_list_item_pleaseBtn = (TextView) convertView
					.findViewById(R.id.worship_budda_list_item_pleaseBtn);
			//根Re
			holedr.root_1 = (RelativeLayout) convertView
					.findViewById(R.id.root_1);
			// Its background alpha is set once per inflated row just below. Drawable alpha runs
			// from 0 to 255, so 80 draws it at about 31 percent opacity.
			holedr.worship_budda_list_item_Re = (RelativeLayout) convertView
					.findViewById(R.id.worship_budda_list_item_Re);
			//透明度
			holedr.worship_budda_list_item_Re.getBackground().setAlpha(80);
			convertView.setTag(holedr);
		} else {// 已经缓存
			holedr = (ViewHoledr) convertView
					.getTag();
		}
		LatestWorshipModel model = list.get(position);
			fb.display(holedr.worship_budda_list_itemIcon,
					model.getFo_thumbnail());
		// In order, the name view, worshipBtn and pleaseBtn receive the fo name, the user's
		// nickname and the add-time display string.
		holedr.worship_budda_list_itemName.setText(model.getFo_name());
		holedr.worship_budda_list_item_worshipBtn.setText(model.getUser_nick_name());
		holedr.worship_budda_list_item_pleaseBtn.setText(model.getPersonal_worship_add_time_show());
		return convertView;
	}
	static class ViewHoledr {
		ImageView worship_budda_list_itemIcon;
		TextView worship_budda_list_itemName;
		TextView worship_budda_list_item_worshipBtn;
		TextView worship_budda_list_item_pleaseBtn;
		RelativeLayout root_1;
		RelativeLayout worship_budda_list_item_Re;
	}

	/**
	 * Rounds to the nearest pixel: 10dp at density 1.5 gives (int)(15 + 0.5) = 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue*scale + 0.5f);
	}
}
