/*
 * Feeds a list with one row per BuddaModel, laid out as two columns across the screen width. The
 * constructor works out the pixel width of one item from the display metrics. getView inflates
 * worship_budda_list_item or reuses a recycled row through the holder kept in its tag, loads the
 * image URL with FinalBitmap and sets the name. The image and the worship button share one
 * caller-supplied listener and the please button has another. All three views carry the row
 * position as their tag, so a listener can find its model by position. addItem appends to the same
 * list the adapter reads.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.BuddaModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 供奉佛像页面的listView的适配器
 */
public class WorshipBuddaListAdapter extends BaseAdapter {
	private List<BuddaModel> list;
	private Context context;
	private FinalBitmap bitmapLoader;
	private DisplayMetrics localDisplayMetrics;
	private float itemWidth;
	private float ratio = 0.63829786f;
	private float itemHeight;
	private LinearLayout.LayoutParams param;
	private View.OnClickListener worshipOnClickListener;
	private View.OnClickListener pleaseOnClickListener;
	/**
	 * Holder for the row currently being bound; it is reassigned on every getView call and is
	 * valid only within that call.
	 */
	private ViewHoledr holedr;

	public WorshipBuddaListAdapter(Context context, List<BuddaModel> list,
			View.OnClickListener worshipOnClickListener,
			View.OnClickListener pleaseOnClickListener) {
		this.context = context;
		this.list = list;
		bitmapLoader = FinalBitmap.create(context);
		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// 屏幕宽度减去三个10dp的间隙后分成两列
		itemWidth = (localDisplayMetrics.widthPixels - dip2px(context, 10) * 3) / 2;
		itemHeight = itemWidth * ratio;
		param = new LinearLayout.LayoutParams((int) itemWidth, (int) itemWidth);
		this.worshipOnClickListener = worshipOnClickListener;
		this.pleaseOnClickListener = pleaseOnClickListener;
	}

	public void addItem(BuddaModel item) {
		list.add(item);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; recycled rows skip this and only rebind data.
		if (null == convertView) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.worship_budda_list_item, null);
			holedr.worship_budda_list_itemIcon = (ImageView) convertView
					.findViewById(R.id.worship_budda_list_itemIcon);
			ViewGroup.LayoutParams lay = holedr.worship_budda_list_itemIcon
					.getLayoutParams();
			lay.width = (int) itemWidth;
			// Image height is five eighths of the item width, so 495 px wide gives 309 px tall
			// after truncation.
			lay.height = (int) (itemWidth * 5 / 8);
			holedr.worship_budda_list_itemIcon.setLayoutParams(lay);
			holedr.worship_budda_list_itemName = (TextView) convertView
					.findViewById(R.id.worship_budda_list_itemName);
			holedr.worship_budda_list_item_worshipBtn = (Button) convertView
					.findViewById(R.id.worship_budda_list_item_worshipBtn);
			holedr.worship_budda_list_item_pleaseBtn = (Button) convertView
					.findViewById(R.id.worship_budda_list_item_pleaseBtn);
			holedr.root_1 = (RelativeLayout) convertView
					.findViewById(R.id.root_1);
			holedr.worship_budda_list_item_Re = (RelativeLayout) convertView
					.findViewById(R.id.worship_budda_list_item_Re);
			// 透明度
			holedr.worship_budda_list_item_Re.getBackground().setAlpha(80);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		final BuddaModel model = list.get(position);
		//设置网络图片
		bitmapLoader.display(holedr.worship_budda_list_itemIcon,
				model.getFo_material_url());
		holedr.worship_budda_list_itemName.setText(model.getFo_name());
		// Listeners and tags are set on every bind, including recycled rows. Otherwise a reused
		// row would report the position it showed before.
		holedr.worship_budda_list_itemIcon
				.setOnClickListener(worshipOnClickListener);
		holedr.worship_budda_list_item_worshipBtn
				.setOnClickListener(worshipOnClickListener);
		holedr.worship_budda_list_item_pleaseBtn
				.setOnClickListener(pleaseOnClickListener);
		holedr.worship_budda_list_item_pleaseBtn.setTag(position);
		holedr.worship_budda_list_item_worshipBtn.setTag(position);
		holedr.worship_budda_list_itemIcon.setTag(position);
		return convertView;
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives 15.5,
	 * which becomes 15, and at 2.75 gives 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dpValue * scale);
	}

	static class ViewHoledr {
		ImageView worship_budda_list_itemIcon;// 佛像图片
		TextView worship_budda_list_itemName;// 佛像名称
		Button worship_budda_list_item_worshipBtn;
		Button worship_budda_list_item_pleaseBtn;
		RelativeLayout root_1;// 根布局
		RelativeLayout worship_budda_list_item_Re;// 半透明栏
	}

}
