/*
 * Shows FriendModel users as square tiles with a head photo and a nickname, with an image button
 * laid over each tile. The tile side is computed once in the constructor from the screen width so
 * that four tiles and five 10dp gaps fill one row. Each button is tagged with its FriendModel and
 * shares the click listener from the constructor. The isShow flag only triggers a redraw when set;
 * getView does not read it.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.FriendModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 实力委员会
 * 
 */
public class CommitteeRoomAdapter extends BaseAdapter {
	/**
	 * Reassigned in every getView, so it points at the last bound row's holder.
	 */
	private ViewHoledr holedr;
	private boolean isShow = false;
	private Context context;
	private List<FriendModel> models;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;
	private DisplayMetrics localDisplayMetrics;
	/**
	 * Side of each tile in pixels; it is computed with integer arithmetic before being stored as a
	 * float.
	 */
	private float w;

	@SuppressWarnings("deprecation")
	public CommitteeRoomAdapter(Context context, List<FriendModel> models,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.models = models;
		this.fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// Example: a width of 1080 px at density 3 gives dip2px 30, so (1080 - 150) / 4 = 232 with
		// int division, and w becomes 232.0.
		w = (localDisplayMetrics.widthPixels - dip2px(context, 10) * 5) / 4;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Stores the flag and redraws all rows.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.committee_room_item,
					null);
			holedr.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holedr.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holedr.icon_image_btn = (ImageButton) convertView
					.findViewById(R.id.icon_imageButton);
			// Sizes are applied only when a row is first inflated; recycled rows keep them, which
			// holds because w is not changed after construction.
			holedr.user_icon.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) w, (int) w));
			holedr.icon_image_btn
					.setLayoutParams(new RelativeLayout.LayoutParams((int) w,
							(int) w));
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		fb.display(holedr.user_icon, models.get(position).getUser_head_photo());
		holedr.user_name.setText(models.get(position).getUser_nick_name());
		// The listener gets the whole FriendModel item, not the position.
		holedr.icon_image_btn.setTag(models.get(position));
		holedr.icon_image_btn.setOnClickListener(onClickListener);

		return convertView;
	}

	static class ViewHoledr {

		TextView user_name;

		ImageView user_icon;

		ImageButton icon_image_btn;

	}

	/**
	 * Converts dp to px, rounding to the nearest pixel: 10 dp at density 1.5 gives 10 * 1.5 + 0.5
	 * = 15.5, truncated to 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
