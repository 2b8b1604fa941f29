/*
 * Pages through wishing tree images in a ViewPager, inflating one page per model. Each image is
 * sized by the LayoutParams passed in, and all pages share one click listener.
 * notifyDataSetChanged and getItemPosition work as a pair: the first records the item count, and
 * the second spends that count so each existing page is reported as changed once and rebuilt by
 * instantiateItem.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.WishingTreeModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WishingTreeManagePagerAdapter extends PagerAdapter {
	private int mChildCount;
	private Context context;
	private List<WishingTreeModel> listModel;
	private RelativeLayout.LayoutParams param;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;

	public WishingTreeManagePagerAdapter(Context context,
			List<WishingTreeModel> models, RelativeLayout.LayoutParams param,
			View.OnClickListener onClickListener) {
		this.mChildCount = 0;
		this.context = context;
		this.listModel = models;
		this.fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		this.param = param;
	}

	public int getCount() {

		return listModel.size();
	}

	/**
	 * The page is added to the container here and returned as its own key, which isViewFromObject
	 * then checks by identity.
	 */
	public Object instantiateItem(View container, int position) {
		View convertView = View.inflate(context, R.layout.pager_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
		String picUrl = ((WishingTreeModel) listModel.get(position))
				.getPrivate_wish_tree_img();
		iv.setLayoutParams(this.param);
		fb.display(iv, picUrl);
		// Every page shares this one listener, which receives the clicked ImageView as its
		// argument.
		iv.setOnClickListener(onClickListener);
		((ViewPager) container).addView(convertView);
		return convertView;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void notifyDataSetChanged() {
		// The count is recorded before calling super, so the getItemPosition calls that super
		// triggers see the new value. For example, with 3 items the first 3 calls return
		// POSITION_NONE and later calls fall back to the default.
		this.mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	// returns POSITION_NONE for each child after a change so all pages get rebuilt
	public int getItemPosition(Object object) {
		if (mChildCount > 0) {
			mChildCount -= 1;
			return -2;
		}
		// Once the counter reaches 0 the default result applies, which is POSITION_UNCHANGED and
		// leaves pages in place.
		return super.getItemPosition(object);
	}
}
