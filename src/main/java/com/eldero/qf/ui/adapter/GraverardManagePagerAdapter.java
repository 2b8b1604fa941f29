/*
 * Pages through GraveyardManageModelList images in a ViewPager. Each page inflates pager_item,
 * gives its image the shared layout params, loads cemetery_img through FinalBitmap, and tags the
 * image with its position for the shared click listener. notifyDataSetChanged and getItemPosition
 * work together to make every existing page be rebuilt after a data change.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveyardManageModelList;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GraverardManagePagerAdapter extends PagerAdapter {

	private Context context;

	private View.OnClickListener onClickListener;
	private FinalBitmap fb;
	private RelativeLayout.LayoutParams param;
	private List<GraveyardManageModelList> listModel;

	public GraverardManagePagerAdapter(Context context, List<GraveyardManageModelList> listModel, RelativeLayout.LayoutParams param, View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		this.param = param;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View convertView = View.inflate(context, R.layout.pager_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
		String picUrl = listModel.get(position).cemetery_img;
		
		// The same LayoutParams object is given to every page image, so all pages have the size
		// chosen by the caller.
		iv.setLayoutParams(param);
		fb.display(iv, picUrl);
		((ViewPager) container).addView(convertView);
		// The click listener reads this tag to learn which page was tapped.
		iv.setTag(position);
		iv.setOnClickListener(onClickListener);
		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned from instantiateItem, so a plain identity check
		// matches it.
		return view == object;
	}

	/**
	 * Counts how many of the upcoming getItemPosition calls should still report POSITION_NONE.
	 */
	private int mChildCount = 0;

	@Override
	public void notifyDataSetChanged() {
		// Set to the page count before the refresh, so each existing page gets reported as changed
		// once.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes ViewPager destroy the page and instantiate it again, so
		// changed images appear. The default keeps the old page. With 3 pages, the next three
		// calls return NONE and the counter drops to 0.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
}
