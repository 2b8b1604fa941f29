/*
 * Shows Buddha entries as rows with a thumbnail and a name in the shared personal-info row layout.
 * On every bind the image view is resized from the constructor's screen width, then
 * LImageLoaderUtils loads the thumbnail into it.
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
import com.eldero.qf.ui.model.BuddhaInfo;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

public class Adapter_PersonInfo_Fo extends BaseAdapter{
	private Context context;
	private List<BuddhaInfo> list_buddha;
	private LayoutInflater lif;
	private float screenWidth;

	public Adapter_PersonInfo_Fo(Context context, List<BuddhaInfo> list_buddha) {
		this.context = context;
		this.list_buddha = list_buddha;
		lif = LayoutInflater.from(context);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list_buddha.size();
	}

	@Override
	public Object getItem(int position) {
		return list_buddha.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Rows are reused whenever one is offered, so every bind resets the size, the image and
		// the name.
		if (view == null) {
			view = lif.inflate(R.layout.listitem_person_public, null);
		}
		
		// The width is truncated once after the floating-point math and the height again by
		// integer division. For a 1440 px screen, 1440/4.5*3.5/3 = 373.3, giving 373 px wide and
		// 373*5/8 = 233 px high.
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
		
		LImageLoaderUtils.getInstance().displayImage(context, list_buddha.get(position).getFo_thumbnail(), mPic);
		mName.setText(list_buddha.get(position).getPersonal_worship_fo_name());

		return view;
	}
}
