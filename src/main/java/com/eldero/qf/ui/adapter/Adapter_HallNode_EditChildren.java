/*
 * Feeds a grid of square cells, one per LineageGenealogyNode, each showing a photo and a name. The
 * constructor sizes the cells so five fit across the screen with six 8dp gaps, and getView reuses
 * inflated cells through a ViewHolder kept in the view tag. When is_manager is anything but 1, the
 * last position is drawn as an add icon instead of its node. Every photo gets the same click
 * listener and carries its position as tag, so one listener can tell the cells apart.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.LineageGenealogyNode;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_HallNode_EditChildren extends BaseAdapter {

	/**
	 * A value of 1 shows every node as a normal cell; any other value turns the last cell into the
	 * add icon.
	 */
	private int is_manager = 0;

	private Context context;
	private List<LineageGenealogyNode> listModel;
	private FinalBitmap fb;
	private DisplayMetrics localDisplayMetrics;

	private float w;

	private View.OnClickListener clickListener;

	public Adapter_HallNode_EditChildren(Context ctx,
			List<LineageGenealogyNode> list, View.OnClickListener _clickListener,
			int _is_manager) {
		context = ctx;
		listModel = list;

		fb = FinalBitmap.create(ctx);

		localDisplayMetrics = ctx.getResources().getDisplayMetrics();
		// The division is on ints before the float store: a 1080px wide screen at density 3 gives
		// (1080 - 24 * 6) / 5 = 936 / 5 = 187.
		w = (localDisplayMetrics.widthPixels - dip2px(ctx, 8) * 6) / 5;

		clickListener = _clickListener;

		is_manager = _is_manager;
	}

	/**
	 * Only swaps the reference; this method does not call notifyDataSetChanged itself.
	 */
	public void setList(List<LineageGenealogyNode> list) {
		listModel = list;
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

	/**
	 * setBackground needs API level 16, and this annotation keeps lint from flagging it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_hall_node_editgrideview, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_nodeedit_gride_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_nodeedit_gride_name);
			// The image is made a square of side w, and the cell is given width w so grid columns
			// line up with it.
			holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) w, (int) w));
			convertView
					.setLayoutParams(new AbsListView.LayoutParams((int) w,
							AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (is_manager != 1) {
			// In this mode the data of the last entry is never read; its cell shows the add icon
			// with the name hidden.
			if (position == listModel.size() - 1) {
				holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
				holder.image.setBackground(null);
				holder.tvName.setVisibility(View.GONE);

				holder.image.setOnClickListener(clickListener);
				// The position tag lets the shared listener tell which cell was tapped, including
				// the add cell at size - 1.
				holder.image.setTag(position);
			} else {
				LineageGenealogyNode entity = listModel.get(position);

				// A null image path falls back to the default photo instead of going to
				// FinalBitmap.
				if (entity.getGenealogy_img() != null) {
					fb.display(holder.image, entity.getGenealogy_img());
				} else {
					holder.image
							.setImageResource(R.drawable.chat_default_photo);
				}

				holder.tvName.setText(entity.getGenealogy_name());
				holder.tvName.setVisibility(View.VISIBLE);

				holder.image.setOnClickListener(clickListener);
				holder.image.setTag(position);
			}
		} else {
			LineageGenealogyNode entity = listModel.get(position);

			if (entity.getGenealogy_img() != null) {
				fb.display(holder.image, entity.getGenealogy_img());
			} else {
				holder.image.setImageResource(R.drawable.chat_default_photo);
			}

			holder.tvName.setText(entity.getGenealogy_name());
			holder.tvName.setVisibility(View.VISIBLE);

			holder.image.setOnClickListener(clickListener);
			holder.image.setTag(position);
		}

		return convertView;
	}

	public class ViewHolder {

		public ImageView image;

		public TextView tvName;

	}

	/**
	 * Rounds to the nearest pixel for positive input: 8dp at density 1.5 gives 12 + 0.5 = 12.5,
	 * cast to 12.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
