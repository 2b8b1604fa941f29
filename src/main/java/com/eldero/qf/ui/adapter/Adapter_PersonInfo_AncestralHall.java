/*
 * Shows ancestral halls as rows with a cover image and the surname followed by the words for
 * ancestral hall. On each bind the image view is sized from the screen width read once in the
 * constructor, then LImageLoaderUtils loads the hall's external image into it.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.AncestralHallInfo;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

public class Adapter_PersonInfo_AncestralHall extends BaseAdapter{
	private Context context;
	private List<AncestralHallInfo> list_ancestralHall;
	private LayoutInflater lif;
	/**
	 * Screen width in pixels, read once at construction.
	 */
	private float screenWidth;

	public Adapter_PersonInfo_AncestralHall(Context context, List<AncestralHallInfo> list_ancestralHall) {
		this.context = context;
		this.list_ancestralHall = list_ancestralHall;
		lif = LayoutInflater.from(context);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list_ancestralHall.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ancestralHall.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = lif.inflate(R.layout.listitem_person_public, null);
		}
		
		// Width is 3.5/4.5 of the screen split three ways, and height is 5/8 of that width. On a
		// 1080 px screen, 1080/4.5 = 240, times 3.5 = 840, divided by 3 = 280 px wide, and 280*5/8
		// = 175 px high.
		int mImgWidth = (int) ((screenWidth / 4.5) * 3.5 / 3);
		int mImgHeight = (mImgWidth * 5) / 8;
		
		ImageView mPic;
		TextView mName;

		mPic = ViewHolder.get(view, R.id.iv_pic);
		mName = ViewHolder.get(view, R.id.tv_name);

		LayoutParams lParams = mPic.getLayoutParams();
		lParams.width = mImgWidth;
		lParams.height = mImgHeight;
		mPic.setLayoutParams(lParams);
		
		LImageLoaderUtils.getInstance().displayImage(context, list_ancestralHall.get(position).getAncestral_hall_external_img(), mPic);
		mName.setText(list_ancestralHall.get(position).getAncestral_hall_surname() + "氏宗祠");

		return view;
	}
}
