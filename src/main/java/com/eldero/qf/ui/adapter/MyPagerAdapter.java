/*
 * Feeds a ViewPager with home banner pages, each showing an image loaded from b_imgurl. The image
 * spans the full screen width, and aspectRatio sets its height. Each page view is inflated on
 * demand, added to the pager and returned as its own key, so isViewFromObject is an identity test
 * and destroyItem only removes that view. Tapping a banner with a non-empty b_clickurl opens
 * CustomMsgInfoActivity with the banner's name and URL.
 */
package com.eldero.qf.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.activity.CustomMsgInfoActivity;
import com.eldero.qf.ui.model.HomeBannerModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 主界面轮播图片适配器
 */
public class MyPagerAdapter extends PagerAdapter {
	private Context context;
	private List<HomeBannerModel> listModel;
	private FinalBitmap fb;
	private RelativeLayout.LayoutParams param;
	private DisplayMetrics localDisplayMetrics;
	private float w;
	private float h;

	// 长宽比
	private float aspectRatio = (float) 0.333333333333333;

	public MyPagerAdapter(Context context, List<HomeBannerModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);

		localDisplayMetrics = context.getResources().getDisplayMetrics();
		w = localDisplayMetrics.widthPixels;
		h=w*aspectRatio;
		// This single params object, built once, is shared by the image on every page.
		param = new RelativeLayout.LayoutParams((int) w, (int) h);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This holds because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View convertView = View.inflate(context, R.layout.pager_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
		// 设置图片展示的大小
		iv.setLayoutParams(param);
		String picUrl = listModel.get(position).b_imgurl;
		fb.display(iv, picUrl);
		// 添加事件
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position was captured when the page was created, and the list is looked up again
				// at tap time.
				String url = listModel.get(position).b_clickurl;
				String name= listModel.get(position).b_name;
				// Banners without a click URL do nothing when tapped.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context, CustomMsgInfoActivity.class);
					// The extras use key "0" for the name and key "1" for the URL.
					intent.putExtra("0", name);
					intent.putExtra("1",url);
					// The context must be an Activity, because the next line casts it to apply the
					// enter and exit animations.
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
				}
			}
		});
		((ViewPager) container).addView(convertView);

		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}


	/**
	 * These enter and exit animations are applied right after CustomMsgInfoActivity is started.
	 */
	private static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	private static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
}
