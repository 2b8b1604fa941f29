/*
 * Lists wish records with one row per WorshipBudda_WishingModel, reusing rows through a holder
 * kept in the view tag. Each bind loads the Buddha image with FinalBitmap and picks one of three
 * fulfilment labels from two integer fields. It then fills in the Buddha name, the wish text, the
 * user name and the display time.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.WorshipBudda_WishingModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WorshipBuddaWishingAdapter extends BaseAdapter {
	/**
	 * Holder for the row being bound in the current getView call; it is overwritten on each call.
	 */
	private ViewHoledr holedr;
	private Context context;
	private List<WorshipBudda_WishingModel> list;
	private FinalBitmap fb;

	public WorshipBuddaWishingAdapter(Context context,
			List<WorshipBudda_WishingModel> list) {
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context);
	}

	public void addItem(WorshipBudda_WishingModel item) {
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
		if (null == convertView) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.fragment_worsgip_budda_wishing_item, null);
			holedr.fo_image = (ImageView) convertView
					.findViewById(R.id.fo_image);
			holedr.w_type = (TextView) convertView.findViewById(R.id.w_type);
			holedr.w_fb = (TextView) convertView.findViewById(R.id.w_fb);
			holedr.fo_name = (TextView) convertView.findViewById(R.id.fo_name);
			holedr.w_info = (TextView) convertView.findViewById(R.id.w_info);
			holedr.w_user_name = (TextView) convertView
					.findViewById(R.id.w_user_name);
			holedr.w_data = (TextView) convertView.findViewById(R.id.w_data);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		WorshipBudda_WishingModel model = list.get(position); 
		fb.display(holedr.fo_image, model.getFo_img());
		//把还愿的三种状态进行区分开来
		if(model.getWish_come_true_type() == 1){//不向佛祖还愿
			holedr.w_type.setText("不向佛祖还愿");
			// INVISIBLE keeps the amount's space in the layout, so all three states line up the
			// same way.
			holedr.w_fb.setVisibility(View.INVISIBLE);
		}else if(model.getWish_type() == 1){//未向佛祖还愿
			holedr.w_type.setText("未向佛祖还愿");
			holedr.w_fb.setVisibility(View.VISIBLE);
			// The text is cleared here because a recycled row may still show an amount from a
			// fulfilled wish.
			holedr.w_fb.setText("");
		}else{//已向佛祖还愿
			holedr.w_type.setText("已向佛祖还愿");
			holedr.w_fb.setVisibility(View.VISIBLE);
			// Shows the price followed by the coin unit, e.g. 50 becomes "50福币".
			holedr.w_fb.setText(model.getWish_come_true_price() + "福币");
		} 
		holedr.fo_name.setText(model.getFo_name());
		// Alpha 100 of 255 is reapplied on each bind.
		holedr.fo_name.getBackground().setAlpha(100);
		holedr.w_info.setText(model.getWish_info());
		holedr.w_user_name.setText(model.getUser_name());
		holedr.w_data.setText(model.getWish_add_time_show());
		return convertView;
	}

	static class ViewHoledr {
		ImageView fo_image;
		TextView w_type;
		TextView w_fb;
		TextView fo_name;
		TextView w_info;
		TextView w_user_name;
		TextView w_data;
	}
}
