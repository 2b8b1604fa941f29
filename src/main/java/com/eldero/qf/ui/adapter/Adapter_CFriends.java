/*
 * Lists friends to choose from, each row showing a photo and a name. Rows are recycled through
 * convertView, child views are looked up with an imported ViewHolder.get helper instead of a local
 * holder class, and photos are loaded through LImageLoaderUtils.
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

public class Adapter_CFriends extends BaseAdapter {
	private Context context;
	private LayoutInflater lif;
	private List<ChooseFriends> mChooseList;
	private FinalBitmap fb;

	public Adapter_CFriends(Context context, List<ChooseFriends> mChooseList) {
		super();
		this.context = context;
		this.mChooseList = mChooseList;
		this.lif = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mChooseList.size();
	}

	@Override
	public Object getItem(int i) {
		return mChooseList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = lif.inflate(R.layout.listitem_choose_friends, null);
		}
		// The child views are fetched from the possibly recycled row on every call, so the photo
		// and name are always rebound for position i.
		ImageView iv_user_photo = ViewHolder.get(view, R.id.iv_user_photo);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		LImageLoaderUtils.getInstance().displayFillImage(context,
				mChooseList.get(i).getImageUrl(), iv_user_photo);
		tv_name.setText(mChooseList.get(i).getName());
		return view;
	}
}
