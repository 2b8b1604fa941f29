/*
 * Shows cemetery photos in a grid and loads each photo URL through LImageLoaderUtils. Each cell's
 * ImageView is sized in getView from the screen width read once in the constructor. The width is a
 * quarter of the screen minus 90dp of margins, and the height is four fifths of that width.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.CemeteryPicInfo;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

public class Adapter_GraveYardContent extends BaseAdapter {

	private Context context;
	private LayoutInflater lif;
	private float screenWidth;
	private List<CemeteryPicInfo> cemeteryPicList;

	public Adapter_GraveYardContent(Context context,
			List<CemeteryPicInfo> cemeteryPicList) {
		super();
		this.context = context;
		this.cemeteryPicList = cemeteryPicList;
		this.lif = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return cemeteryPicList.size();
	}

	@Override
	public Object getItem(int i) {
		return cemeteryPicList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = lif.inflate(R.layout.item_grave_content, null);
		}
		ImageView iv_pic_show = ViewHolder.get(view, R.id.iv_pic_show);
		// 图片宽度
		int mImgWidth = (int) (screenWidth - dip2px(context, 60) - dip2px(
				context, 30)) / 4;
		int mImgHeight = mImgWidth * 4 / 5;
		ViewGroup.LayoutParams lParams = iv_pic_show.getLayoutParams();
		lParams.width = mImgWidth;
		lParams.height = mImgHeight;
		iv_pic_show.setLayoutParams(lParams);
		LImageLoaderUtils.getInstance().displayImage(context, cemeteryPicList.get(i).getPhoto_url(),
				iv_pic_show);
		return view;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; for example, 30dp at density 1.5
	 * gives 45.5, which truncates to 45.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
