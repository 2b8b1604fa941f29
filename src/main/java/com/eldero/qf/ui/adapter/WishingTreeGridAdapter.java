/*
 * Lays out private wishing trees in a two-column grid whose cell size is worked out once in the
 * constructor from the screen width. When a row is first inflated, its root gets a fixed w by h
 * size and its image a w by 5/8 w size. getView then binds the tree image, lock visibility, name,
 * owner and date. addItem appends without notifying.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.WishingTreeModel;
import com.eldero.qf.util.LDate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WishingTreeGridAdapter extends BaseAdapter {

	private Context context;
	private List<WishingTreeModel> list;
	private ViewHoledr holedr;
	/**
	 * Height-to-width ratio applied to each cell's root layout.
	 */
	private float aspectRatio = 0.63829786f;
	private DisplayMetrics localDisplayMetrics;

	private float w;
	private float h;
	private LinearLayout.LayoutParams param;
	private FinalBitmap fb;

	public WishingTreeGridAdapter(Context context,
			List<WishingTreeModel> list) {
		this.context = context;
		this.list = list;
		this.fb = FinalBitmap.create(context);


		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// two columns with three 10dp gaps
		w = (localDisplayMetrics.widthPixels - dip2px(context, 10) * 3) / 2;
		// Worked example at 1080 px width and density 3: dip2px gives 30, and 1080 minus 90 is
		// 990. The integer division by 2 gives w = 495 before the value is stored as a float, and
		// odd remainders are dropped. h = 495 * aspectRatio, which is cast to 315 when param is
		// built.
		h = w * aspectRatio;
		// This single param object is shared by the root_1 of every cell; it is built once here
		// and applied only on first inflation.
		param = new android.widget.LinearLayout.LayoutParams((int) w, (int) h);
	}

	public void addItem(WishingTreeModel item) {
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
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.wishing_tree_grid_adapter_item, null);
			holedr.wishingIcon = (ImageView) convertView
					.findViewById(R.id.wishingTreeIcon);
			// These sizes are set only on first inflation, and recycled cells keep them. For
			// example, w = 495 gives an icon height of (int)(495 * 5 / 8) = 309.
			ViewGroup.LayoutParams lay = holedr.wishingIcon
					.getLayoutParams();
			lay.width = (int) w;
			lay.height = (int) (w * 5 / 8);
			holedr.wishingIcon.setLayoutParams(lay);
			holedr.wishingLock = (ImageView) convertView
					.findViewById(R.id.wishingTreeLcok);

			holedr.wishingName = (TextView) convertView
					.findViewById(R.id.wishingTreeName);
			holedr.wishingUser = (TextView) convertView
					.findViewById(R.id.wishingTree_user);
			holedr.wishingTime = (TextView) convertView
					.findViewById(R.id.wishingTreeTime);
			holedr.wishingTreeLin = (LinearLayout) convertView
					.findViewById(R.id.wishingTreeLin);
			holedr.root_1 = (RelativeLayout) convertView
					.findViewById(R.id.root_1);
			holedr.root_1.setLayoutParams(param);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		WishingTreeModel model = (WishingTreeModel) list.get(position);
		fb.display(holedr.wishingIcon, model.getPrivate_wish_tree_img());
		// The lock icon shows only when the tree has a non-empty password. GONE also removes it
		// from the layout.
		if (TextUtils.isEmpty(model.getPrivate_wish_tree_password())) {
			holedr.wishingLock.setVisibility(View.GONE);
		} else {
			holedr.wishingLock.setVisibility(View.VISIBLE);
		}
		holedr.wishingName.setText(model.getPrivate_wish_tree_name());
		holedr.wishingUser.setText(model.getUser_nick_name());
		String t = model.getPrivate_wish_tree_add_time() + "";
		holedr.wishingTime.setText(LDate.timeStamp2Date(t, "yy-MM-dd"));
		return convertView;
	}

	static class ViewHoledr {
		ImageView wishingIcon;
		ImageView wishingLock;
		TextView wishingName;
		TextView wishingUser;
		TextView wishingTime;
		LinearLayout wishingTreeLin;
		RelativeLayout root_1;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast. For
	 * example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
