/*
 * Feeds a list of ChooseFriends entries to an Android list view, one row per entry showing that
 * entry's photo and name. A row is inflated only when the list offers no view to reuse. The child
 * views are fetched through ViewHolder.get and refilled on every call, so a recycled row never
 * keeps the previous entry's data.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.ChooseFriends;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_CFriends2 extends BaseAdapter {
	private Context context;
	private List<ChooseFriends> mChooseList;
	private LayoutInflater lif;
	private FinalBitmap fb;

	public Adapter_CFriends2(Context context, List<ChooseFriends> mChooseList) {
		this.context = context;
		this.mChooseList = mChooseList;
		lif = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mChooseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChooseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id names a place in the list rather than a particular
		// friend once the list contents change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lif.inflate(R.layout.listitem_choose_friends, null);
		}
		ImageView iv_user_photo = ViewHolder.get(convertView,
				R.id.iv_user_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		LImageLoaderUtils.getInstance().displayFillImage(context,
				mChooseList.get(position).getImageUrl(), iv_user_photo);
		tv_name.setText(mChooseList.get(position).getName());
		return convertView;
	}
}
