/*
 * Shows spouse photos in a grid, each inside a square RelativeLayout 50dp on a side, converted to
 * pixels once in the constructor. FinalBitmap loads each photo from the spouse's image URL. A null
 * entry in the list shows the default chat photo instead. The holder in each row's tag keeps the
 * ImageView and its container so recycled cells skip the lookups.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GenealogySpouse;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Gride_HallNode_photo extends BaseAdapter {

	private Context context;
	private ViewHoledr holedr;
	private List<GenealogySpouse> listModel;
	private FinalBitmap fb;

	private float w;

	public Adapter_Gride_HallNode_photo(Context context,
			List<GenealogySpouse> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);

		// For example, 50dp at density 2.0 gives 100.5, which rounds down to 100px per side.
		w = dip2px(context, 50);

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

		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.item_hall_node_itemphoto, null);
			holedr.itemImage = (ImageView) convertView
					.findViewById(R.id.icon_image);
			// 设置显示高度
			holedr.re = (RelativeLayout) convertView.findViewById(R.id.image_re);
			// Sized only when a cell is inflated; recycled cells keep these layout params, so the
			// size is not set again.
			holedr.re.setLayoutParams(new RelativeLayout.LayoutParams((int)w, (int)w));
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		GenealogySpouse entity = listModel.get(position);

		// A non-null entry always goes through fb.display, which replaces any image a recycled
		// cell still shows.
		if (entity != null) {
			fb.display(holedr.itemImage, entity.getSpouse_img());
		} else {
			holedr.itemImage.setImageResource(R.drawable.chat_default_photo);
		}

		return convertView;
	}

	static class ViewHoledr {
		ImageView itemImage;
		RelativeLayout re;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
