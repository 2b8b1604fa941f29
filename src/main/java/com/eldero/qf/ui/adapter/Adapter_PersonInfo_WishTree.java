/*
 * Shows private wish trees as rows with an image, a name and a lock icon in the shared
 * personal-info row layout. The image size comes from the screen width read once in the
 * constructor, and the lock's visibility depends on whether the tree has a password.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eldero.qf.ui.model.WishTreeInfo;
import com.eldero.qf.util.LImageLoaderUtils;

import java.util.List;

public class Adapter_PersonInfo_WishTree extends BaseAdapter{
	private Context context;
	private List<WishTreeInfo> list_wishTree;
	private LayoutInflater lif;
	private float screenWidth;

	public Adapter_PersonInfo_WishTree(Context context, List<WishTreeInfo> list_wishTree) {
		this.context = context;
		this.list_wishTree = list_wishTree;
		lif = LayoutInflater.from(context);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return list_wishTree.size();
	}

	@Override
	public Object getItem(int position) {
		return list_wishTree.get(position);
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
		
		// The width is 3.5/4.5 of the screen divided by three, and the height follows a 5:8 ratio;
		// a 1080 px screen gives 280 by 175 px.
		int mImgWidth = (int) ((screenWidth / 4.5) * 3.5 / 3);
		int mImgHeight = (mImgWidth * 5) / 8;
		
		ImageView mPic;
		TextView mName;
		ImageView mLcok;

		mPic = ViewHolder.get(view, R.id.iv_pic);
		mName = ViewHolder.get(view, R.id.tv_name);
		mLcok = ViewHolder.get(view, R.id.wishingTreeLcok);

		LayoutParams lParams = mPic.getLayoutParams();
		lParams.width = mImgWidth;
		lParams.height = mImgHeight;
		mPic.setLayoutParams(lParams);
		
		LImageLoaderUtils.getInstance().displayImage(context, list_wishTree.get(position).getPrivate_wish_tree_img(), mPic);
		mName.setText(list_wishTree.get(position).getPrivate_wish_tree_name());
		// TextUtils.isEmpty treats both null and an empty string as no password and hides the
		// lock; any other value shows it. Both branches set visibility, because rows are recycled.
		if(TextUtils.isEmpty(list_wishTree.get(position).getPrivate_wish_tree_password())){
			mLcok.setVisibility(View.GONE);
		}else{
			mLcok.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
