/*
 * Binds SearchWishTree models to wish-tree rows. Each row shows an image via FinalBitmap, a lock
 * icon, the tree name, the owner's nickname, the wish count and the add time. Child views come
 * from ViewHolder.get on each bind, and a row is inflated only when no view is recycled.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.SearchWishTree;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchWishTreeListAdapter extends BaseAdapter{
	
	private Context context;
	private List<SearchWishTree> listModel;
	private LayoutInflater lif;
	private FinalBitmap fb;
	public SearchWishTreeListAdapter(Context context,List<SearchWishTree> listModel){
		this.context = context;
		this.listModel = listModel;
		lif = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = lif.inflate(R.layout.item_wishing_tree, null);
		}
		
		ImageView item_wishing_tree_iv = ViewHolder.get(convertView, R.id.item_wishing_tree_iv);
		ImageView wishingTreeLcok = ViewHolder.get(convertView, R.id.wishingTreeLcok);
		TextView item_wishing_tree_title_tv = ViewHolder.get(convertView, R.id.item_wishing_tree_title_tv);
		TextView item_wishing_tree_name_tv = ViewHolder.get(convertView, R.id.item_wishing_tree_name_tv);
		TextView item_wishing_tree_wishnumber_tv = ViewHolder.get(convertView, R.id.item_wishing_tree_wishnumber_tv);
		TextView item_wishing_tree_time_tv = ViewHolder.get(convertView, R.id.item_wishing_tree_time_tv);
		
		// 数据
		
		fb.display(item_wishing_tree_iv, listModel.get(position).getPrivate_wish_tree_img());
		// The lock icon is shown only for trees with a non-empty password. Both branches set
		// visibility so that a recycled row does not keep the previous tree's lock state.
		if(TextUtils.isEmpty(listModel.get(position).getPrivate_wish_tree_password())){
			wishingTreeLcok.setVisibility(View.GONE);
		}else{
			wishingTreeLcok.setVisibility(View.VISIBLE);
		}
		item_wishing_tree_title_tv.setText(listModel.get(position).getPrivate_wish_tree_name());
		item_wishing_tree_name_tv.setText(listModel.get(position).getUser_nick_name());
		// The count and add time are appended to an empty string so that setText gets text. The
		// add time is shown as its raw value with no date formatting.
		item_wishing_tree_wishnumber_tv.setText(listModel.get(position).getPrivate_wish_count()+"");
		item_wishing_tree_time_tv.setText(listModel.get(position).getPrivate_wish_tree_add_time()+"");
		
		return convertView;
	}


}
