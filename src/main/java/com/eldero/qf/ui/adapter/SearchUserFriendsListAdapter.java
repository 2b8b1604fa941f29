/*
 * Lists SearchUsers results, each with an avatar, nickname, user id and an add-friend button. The
 * button's visibility follows the model's button flag. A button click is passed out through
 * AddFriendsClickListener with the row's position, so the owner of the adapter decides what to do
 * with it.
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
import com.eldero.qf.ui.model.SearchUsers;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchUserFriendsListAdapter extends BaseAdapter{
	private Context context;
	private List<SearchUsers> listModel;
	private LayoutInflater lif;
	private FinalBitmap fb;
	public SearchUserFriendsListAdapter(Context context,List<SearchUsers> listModel){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Copied to a final local so the click listener created below can capture it.
		 final int itemPosition = position;
		if(convertView==null){
			convertView = lif.inflate(R.layout.item_menber, null);
		}
		
		ImageView item_member_iv = ViewHolder.get(convertView,R.id.item_member_iv);
		TextView item_member_name_tv = ViewHolder.get(convertView,R.id.item_member_name_tv);
		TextView item_member_time_tv = ViewHolder.get(convertView,R.id.item_member_time_tv);
		TextView item_member_tv = ViewHolder.get(convertView,R.id.item_member_tv);
		
		// 数据
		fb.display(item_member_iv, listModel.get(position).getUser_head_photo());
		item_member_name_tv.setText(listModel.get(position).getUser_nick_name());
		item_member_time_tv.setText(listModel.get(position).getUser_id()+"");
		
		// Both branches set visibility, because a recycled row keeps the state of the user it
		// showed before.
		if(listModel.get(position).isBtnFlag()){
			item_member_tv.setVisibility(View.VISIBLE);
		}else{
			item_member_tv.setVisibility(View.GONE);
		}
		
		//按钮添加好友
				
				item_member_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A new listener is set on each bind and replaces the old one, so a
						// recycled button reports the current position. setAddFriendsClickListener
						// must be called before any click, or this call finds null.
						mAddFriendsClickListener.onAddClick(itemPosition);
					}
				});
		
		return convertView;
	}
	
	/**
	 * Receives add-friend clicks and stays null until it is set.
	 */
	private AddFriendsClickListener mAddFriendsClickListener;
		
		public void setAddFriendsClickListener(AddFriendsClickListener mAddFriendsClickListener) {
			this.mAddFriendsClickListener = mAddFriendsClickListener;
		}
		
		/**
		 * 发送好友请求按钮点击
		 */
		public interface AddFriendsClickListener{
			public void onAddClick(int position);
		}
}
