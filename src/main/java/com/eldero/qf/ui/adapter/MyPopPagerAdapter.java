/*
 * Feeds a ViewPager with one page per GraveyardModelModelList entry, each showing its
 * cemetery_template_img. The layout params come from the caller and are shared by the image on
 * every page. Pages are inflated on demand, added to the pager and returned as their own keys.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveyardModelModelList;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 墓园轮播加载工具
 */
public class MyPopPagerAdapter extends PagerAdapter {
	private Context context;
	private List<GraveyardModelModelList> listModel;
	private FinalBitmap fb;
	private RelativeLayout.LayoutParams param;

	public MyPopPagerAdapter(Context context, List<GraveyardModelModelList> listModel,
							 RelativeLayout.LayoutParams param) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		this.param = param;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// True only for the exact view that instantiateItem returned.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View convertView = View.inflate(context, R.layout.pager_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
		// 设置图片展示的大小
		iv.setLayoutParams(param);
		String picUrl =  listModel.get(position).cemetery_template_img;
		// The width and height of the params are also passed to fb.display as the bitmap size to
		// load.
		fb.display(iv, picUrl, param.width, param.height);
		((ViewPager) container).addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
