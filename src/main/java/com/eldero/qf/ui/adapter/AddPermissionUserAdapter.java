/*
 * Lists FriendModel friends in add_permission_user_item rows, each with an avatar, a nick name and
 * an add button. A map keyed by user id marks who is already added: a present entry shows a
 * disabled 已添加 label, an absent one the enabled blue 添加 button. The button carries its FriendModel
 * as a tag and uses the caller's listener, so the caller decides what adding does and can pass an
 * updated map through setMapKey, which rebinds the rows.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.FriendModel;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class AddPermissionUserAdapter extends BaseAdapter {
	private Context context;
	private List<FriendModel> listModel;
	private ViewHolder holder;
	private FinalBitmap fb;
	/**
	 * Must be non-null, since getView looks up each row's user id in it.
	 */
	private Map<String, FriendModel> mapKey;
	private View.OnClickListener onClickListener;

	public AddPermissionUserAdapter(Context context,
			List<FriendModel> listModel, Map<String, FriendModel> initSaleNumMap, View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		this.mapKey = initSaleNumMap;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}
	
	/**
	 * Replaces the map and refreshes, so rows switch between 添加 and 已添加 on the next bind.
	 */
	public void setMapKey(Map<String,FriendModel> mapKey){
		this.mapKey = mapKey;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.add_permission_user_item,
					null);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.addBtn = (Button) convertView.findViewById(R.id.add_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendModel entity = listModel.get(position);
		// A friend without a photo gets the default picture as background; the image from a
		// recycled row is cleared.
		if(TextUtils.isEmpty(entity.getUser_head_photo())){
			holder.user_icon.setImageDrawable(null);
			holder.user_icon.setBackgroundResource(R.drawable.chat_default_photo);
		}else{
			fb.display(holder.user_icon, entity.getUser_head_photo());
		}
		
		holder.user_name.setText(entity.getUser_nick_name());
		
			
		// Only a non-null value counts: a key mapped to null is treated the same as a missing key,
		// i.e. not added.
		if(mapKey.get(entity.getUser_id()) == null){
		      holder.addBtn.setText("添加");
	          holder.addBtn.setBackgroundResource(R.drawable.re_bule_button_bg);
	          holder.addBtn.setTextColor(context.getResources().getColorStateList(
	                  R.drawable.re_bule_button_text));
	          // Clickable and enabled are restored explicitly because a recycled button may have
	          // been disabled while showing an added friend.
	          holder.addBtn.setClickable(true);
	          holder.addBtn.setEnabled(true);
		}else{
			holder.addBtn.setBackground(null);
			holder.addBtn.setText("已添加");
			holder.addBtn.setTextColor(context.getResources().getColor(R.color.monsoon));
			holder.addBtn.setClickable(false);
			holder.addBtn.setEnabled(false);
		}
        
		// Tag and listener are set in both states; the disabled state is what stops clicks for
		// friends already added.
		holder.addBtn.setTag(entity);
		holder.addBtn.setOnClickListener(onClickListener);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView user_icon;
		TextView user_name;
		Button addBtn;
		
	}
}
