/*
 * Fills wish wall rows with the gift picture, a lock mark, the title, the author's nickname and
 * the date. getView reuses rows through a tagged holder and loads the picture by URL with
 * FinalBitmap.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.WishModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 祝福墙列表
 */
public class Adapter_Wish_Public_List extends BaseAdapter{

	private List<WishModel> listModel;
	private Context context;
	private ViewHolder holder;
	private FinalBitmap fb;
	public Adapter_Wish_Public_List(Context context,List<WishModel> listModel) {
		this.context = context;
		this.listModel = listModel;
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

		// A fresh row looks up its five child views once and keeps them in the tag, and recycled
		// rows read them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_wish_public, null);
			holder.imgGift = (ImageView)convertView.findViewById(R.id.img_wish_gift);
			holder.imgLock = (ImageView)convertView.findViewById(R.id.img_wish_lock);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_wish_title);
			holder.tvAuthor = (TextView)convertView.findViewById(R.id.tv_wish_user);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_wish_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		WishModel entity = listModel.get(position);
		// A null entry is skipped, and the row keeps whatever its views already show.
		if(entity != null){
			fb.display(holder.imgGift, entity.getMaterials_big_img());
			
			// A non-empty wish password shows the lock. Otherwise the lock is INVISIBLE rather
			// than GONE, so it still takes its space in the layout.
			if(!LFormat.isEmpty(entity.getWish_password())){
				holder.imgLock.setVisibility(View.VISIBLE);
			}else{
				holder.imgLock.setVisibility(View.INVISIBLE);
			}
			
			holder.tvTitle.setText(entity.getWish_title());
			holder.tvAuthor.setText(entity.getUser_nick_name());
			// The add time is passed to LDate.timeStamp2Date with a year-month-day pattern, so the
			// time of day is not shown.
			holder.tvDate.setText(LDate.timeStamp2Date(entity.getWish_tree_materials_add_time(),"yyyy-MM-dd"));
		}
		
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView imgGift;
		ImageView imgLock;
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvDate;
	}
}
