/*
 * Feeds a ViewPager with PublicCeremonyModel banners, each image a screen-width square that uses
 * one shared params object. Pages are inflated on demand, added to the pager and returned as their
 * own keys. All taps go to the caller's single listener, which tells pages apart by the image's
 * tag.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.PublicCeremonyModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 公共祭拜的轮播图片加载
 */
public class MyPublicPagerAdapter extends PagerAdapter {
	private Context context;
	private List<PublicCeremonyModel> listModel;
	private FinalBitmap fb;
	private RelativeLayout.LayoutParams param;
	private DisplayMetrics localDisplayMetrics;
	private float w;
	private float h;
	private View.OnClickListener onClickListener;

	// 长宽比（默认宽高都是屏幕宽）
	private float aspectRatio = (float) 1;

	public MyPublicPagerAdapter(Context context, List<PublicCeremonyModel> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onClickListener = onClickListener;
		fb = FinalBitmap.create(context);

		localDisplayMetrics = context.getResources().getDisplayMetrics();
		w = localDisplayMetrics.widthPixels;
		// An aspectRatio of 1 makes the height equal the width, for example 1080 by 1080.
		h=w*aspectRatio;
		param = new RelativeLayout.LayoutParams((int) w, (int) h);

	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity test, matching the view that instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View convertView = View.inflate(context, R.layout.public_pager_item,
				null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
		// 设置图片展示的大小
		iv.setLayoutParams(param);
		String picUrl = listModel.get(position).getBanner_img();
		fb.display(iv, picUrl);
		// 设置事件监听
		iv.setTag(position);
		// The shared listener reads the Integer position tag set just above to know which banner
		// was tapped.
		iv.setOnClickListener(onClickListener);
		((ViewPager) container).addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
