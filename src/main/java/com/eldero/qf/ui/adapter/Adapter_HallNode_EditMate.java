/*
 * Feeds a grid of square cells, one per GenealogySpouse, with a photo and a name, using the same
 * cell layout and sizing as the children grid. When is_manager is not 1, the last position becomes
 * an add icon and the other cells take both a click and a long-click listener; with is_manager
 * equal to 1 only the click listener is attached. Each photo carries its position as tag, which
 * the listeners can read to find the entry, and removeItem drops an entry and redraws the grid.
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
import com.eldero.qf.ui.model.GenealogySpouse;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_HallNode_EditMate extends BaseAdapter {

	/**
	 * 1 shows every spouse as a normal cell; other values add the add icon at the end and enable
	 * long clicks.
	 */
	private int is_manager = 0;

	private Context context;
	private List<GenealogySpouse> listModel;
	private FinalBitmap fb;
	private DisplayMetrics localDisplayMetrics;

	private float w;

	private View.OnClickListener clickListener;

	private View.OnLongClickListener onLongClickListener;

	public Adapter_HallNode_EditMate(Context ctx,
			List<GenealogySpouse> list, View.OnClickListener _clickListener,
			View.OnLongClickListener _onLongClickListener, int _is_manager) {
		context = ctx;
		listModel = list;

		fb = FinalBitmap.create(ctx);

		localDisplayMetrics = ctx.getResources().getDisplayMetrics();
		// Five cells per row with six 8dp gaps; the int division truncates, e.g. (720 - 16 * 6) /
		// 5 = 624 / 5 = 124 at density 2.
		w = (localDisplayMetrics.widthPixels - dip2px(ctx, 8) * 6) / 5;

		clickListener = _clickListener;
		onLongClickListener = _onLongClickListener;

		is_manager = _is_manager;
	}

	/**
	 * Replaces the backing list without notifying; the grid shows it once notifyDataSetChanged
	 * runs.
	 */
	public void setList(List<GenealogySpouse> list) {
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
			// The last entry is never read here; its cell is the add icon and its name text is
			// hidden.
			if (position == listModel.size() - 1) {
				holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
				holder.image.setBackground(null);
				holder.tvName.setVisibility(View.GONE);

				holder.image.setOnClickListener(clickListener);
				holder.image.setTag(position);
			} else {
				GenealogySpouse entity = listModel.get(position);

				if (entity.getSpouse_img() != null) {
					fb.display(holder.image, entity.getSpouse_img());
				} else {
					holder.image
							.setImageResource(R.drawable.chat_default_photo);
				}

				holder.tvName.setVisibility(View.VISIBLE);
				holder.tvName.setText(entity.getSpouse_name());

				// The tag is the position within listModel, the same index removeItem takes.
				holder.image.setTag(position);
				holder.image.setOnClickListener(clickListener);
				// Long click is attached only in this branch, so in manager mode cells answer to
				// taps alone.
				holder.image.setOnLongClickListener(onLongClickListener);

			}

		} else {
			GenealogySpouse entity = listModel.get(position);

			// Without an image path the default photo is shown rather than loading from
			// FinalBitmap.
			if (entity.getSpouse_img() != null) {
				fb.display(holder.image, entity.getSpouse_img());
			} else {
				holder.image.setImageResource(R.drawable.chat_default_photo);
			}

			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(entity.getSpouse_name());

			holder.image.setTag(position);
			holder.image.setOnClickListener(clickListener);

		}
		return convertView;
	}

	/**
	 * Removes from the shared list in place and redraws; an index outside 0..size-1 makes
	 * List.remove throw IndexOutOfBoundsException.
	 */
	public void removeItem(int index) {
		listModel.remove(index);
		this.notifyDataSetChanged();
	}

	public class ViewHolder {

		public ImageView image;

		public TextView tvName;

	}

	/**
	 * Converts dp to pixels rounding to nearest for positive input: 8dp at density 2.625 gives
	 * 21.5, cast to 21.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
