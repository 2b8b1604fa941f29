/*
 * Lists background music choices, one row each with a selection mark, a title, an optional
 * subtitle and a preview button. setCurrentID chooses which position gets the tick mark. Position
 * 0 is a fixed entry with its own icon and no preview. Tapping the preview on any other row copies
 * that row's URL and name into the hosting activity's fields and then calls its animPlay with the
 * tapped view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.activity.Activity_WishTree_Music;
import com.eldero.qf.ui.model.MusicModel;
import com.eldero.qf.util.LFormat;

import java.util.List;

public class Adapter_WishTree_Music extends BaseAdapter{

	private List<MusicModel> listModel;
	private Activity_WishTree_Music mActivity;
	private Context context;
	private ViewHolder holder;
	private MusicModel entity;
	private int currentID = 0;
	private int unclick_position;
	private AnimationDrawable AniDraw,AniDraw1;
	public Adapter_WishTree_Music(Context context,List<MusicModel> listModel) {
		// The context must be an Activity_WishTree_Music, since rows are inflated with it and
		// previews call into it; any other context fails this cast.
		this.mActivity = (Activity_WishTree_Music) context;
		this.listModel = listModel;
	}
	
	private boolean flag_isPlay = false;
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.item_gravemanage_music, null);
			holder.tvBtn = (ImageView)convertView.findViewById(R.id.item_gravemanage_music_btn);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.item_gravemanage_music_title);
			holder.tvSubTitle = (TextView)convertView.findViewById(R.id.item_gravemanage_music_subtitle);
			holder.imgPlay = (ImageView)convertView.findViewById(R.id.item_gravemanage_music_playbutton);
			
			// The holder is stored as the view's tag so a recycled view reuses its looked-up
			// children.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		entity = listModel.get(position);
		unclick_position = position;
		
		//控制按钮选中与否
		if(position == currentID){
			holder.tvBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.numericalselection_tick_pre));
		}else{
			holder.tvBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.numericalselection_circle_n));
		}
		
		holder.tvTitle.setText(entity.music_name);
		if(position == 0){
			holder.tvSubTitle.setVisibility(View.GONE);
			holder.imgPlay.setImageResource(R.drawable.backgroundmusic_none);
			holder.imgPlay.setTag(0);
			
		}else{
			holder.tvSubTitle.setText(entity.music_info);
			// The subtitle is hidden when empty and shown otherwise, so a recycled row that once
			// hid it shows it again.
			if(LFormat.isEmpty(entity.music_info)){
				holder.tvSubTitle.setVisibility(View.GONE);
			}else{
				holder.tvSubTitle.setVisibility(View.VISIBLE);
				holder.tvSubTitle.setText(entity.music_info);
			}
			
			holder.imgPlay.setImageResource(R.drawable.backgroundmusic_audition);
			
			// The tag carries the row's position to the click handler, which reads it back from
			// the tapped view.
			holder.imgPlay.setTag(position);
			holder.imgPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					click_position = Integer.parseInt(v.getTag().toString());
					// Row 0 tags its button with 0, so a listener still attached after that view
					// is reused for row 0 does nothing there.
					if(click_position != 0){
						entity = (MusicModel) getItem(click_position);
						mActivity.url_music = entity.music_url;
						mActivity.title_music = entity.music_name;
						mActivity.animPlay(v);
					}
				}
			});
		}
		
		return convertView;
	}
	
	private int click_position;
	
	/**
	 * A change to the ticked row shows only when rows are redrawn, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurrentID(int currentID){
		this.currentID = currentID;
	}
	
	static class ViewHolder{
		ImageView tvBtn;
		TextView tvTitle;
		TextView tvSubTitle;
		ImageView imgPlay;
	}
}
