/*
 * Shows cemeteries as rows with an image and a name in the same row layout the other personal-info
 * adapters use. On each bind the image view is resized from the screen width read in the
 * constructor, then LImageLoaderUtils loads the cemetery image into it.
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
import com.eldero.qf.ui.model.SearchGraveYard;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

public class Adapter_PersonInfo_Cemetery extends BaseAdapter{
	private Context context;
	private List<SearchGraveYard> list_cemetery;
	private LayoutInflater lif;
	private float screenWidth;

	public Adapter_PersonInfo_Cemetery(Context context, List<SearchGraveYard> list_cemetery) {
		this.context = context;
		this.list_cemetery = list_cemetery;
		lif = LayoutInflater.from(context);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list_cemetery.size();
	}

	@Override
	public Object getItem(int position) {
		return list_cemetery.get(position);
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
		
		// On a 720 px screen, 720/4.5 = 160, times 3.5 = 560, divided by 3 = 186.67, which the
		// cast truncates to 186 px wide; the height is 186*5/8 = 930/8 = 116 px after integer
		// division.
		int mImgWidth = (int) ((screenWidth / 4.5) * 3.5 / 3);
		int mImgHeight = (mImgWidth * 5) / 8;
		
		ImageView mPic;
		TextView mName;

		mPic = ViewHolder.get(view, R.id.iv_pic);
		mName = ViewHolder.get(view, R.id.tv_name);

		// The view's existing layout params are edited and set back, so the computed size replaces
		// whatever size the XML declared.
		LayoutParams lParams = mPic.getLayoutParams();
		lParams.width = mImgWidth;
		lParams.height = mImgHeight;
		mPic.setLayoutParams(lParams);
		
		LImageLoaderUtils.getInstance().displayImage(context, list_cemetery.get(position).getCemetery_img(), mPic);
		mName.setText(list_cemetery.get(position).getCemetery_name());

		return view;
	}
}
