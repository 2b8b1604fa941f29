/*
 * Binds MusicModel entries to rows for Activity_GraveManager_Music, which the constructor requires
 * as the context. Row 0 is treated as a "none" entry: it has no subtitle, shows the none icon and
 * its play tag is 0. The other rows show their info text and an audition button. Tapping that
 * button copies the item's url and name into the activity's fields, then calls animPlay with the
 * tapped view. currentID picks the row drawn with the tick; all other rows get the circle.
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
import com.eldero.qf.ui.activity.Activity_GraveManager_Music;
import com.eldero.qf.ui.model.MusicModel;
import com.eldero.qf.util.LFormat;

import java.util.List;

public class Adapter_GraveManage_Music extends BaseAdapter {

	private Context context;
	private ViewHolder holder;

	private List<MusicModel> listModel;
	private MusicModel entity;
	/**
	 * Starts at 0, so row 0 carries the tick until setCurrentID is called.
	 */
	private int currentID = 0;
	private boolean flag_isPlay = false;

	private int click_position,unclick_position;

	private AnimationDrawable AniDraw,AniDraw1;
	private Activity_GraveManager_Music mActivity;

	public Adapter_GraveManage_Music(Context context,
			List<MusicModel> listModel) {
		// A context that is not Activity_GraveManager_Music throws ClassCastException here.
		mActivity = (Activity_GraveManager_Music) context;
		this.listModel = listModel;
	}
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
			holder.tvBtn = (ImageView) convertView.findViewById(R.id.item_gravemanage_music_btn);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_gravemanage_music_title);
			holder.tvSubTitle = (TextView) convertView.findViewById(R.id.item_gravemanage_music_subtitle);
			holder.imgPlay = (ImageView) convertView.findViewById(R.id.item_gravemanage_music_playbutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Shared field, also overwritten by the click listener, so it holds whichever item was
		// bound or tapped last.
		entity = listModel.get(position);

			//不播放状态
			unclick_position = position;
			// Both branches set a drawable because a recycled row may still show the tick from its
			// earlier position.
			if (position == currentID) {
				holder.tvBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.numericalselection_tick_pre));
				
			} else {
				holder.tvBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.numericalselection_circle_n));
			}
			holder.tvTitle.setText(entity.music_name);

			// Setting the tag to 0 matters for recycled rows: a listener left on the button from
			// an earlier row reads 0 and onClick skips it.
			if (position == 0) {
				holder.tvSubTitle.setVisibility(View.GONE);
				holder.imgPlay.setImageResource(R.drawable.backgroundmusic_none);
				holder.imgPlay.setTag(0);
			} else {
				//如果为空那么简介隐藏
				holder.tvSubTitle.setText(entity.music_info);
				if (LFormat.isEmpty(entity.music_info)) {
					// Hidden here; the branch below makes it VISIBLE again when a recycled row
					// has info.
					holder.tvSubTitle.setVisibility(View.GONE);
				} else {
					holder.tvSubTitle.setText(entity.music_info);
					holder.tvSubTitle.setVisibility(View.VISIBLE);
				}
				holder.imgPlay.setImageResource(R.drawable.backgroundmusic_audition);
				// The tag carries the row position to the listener; for example, row 3 parses "3"
				// and loads item 3's url and name.
				holder.imgPlay.setTag(position);
				holder.imgPlay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						click_position= Integer.parseInt(view.getTag().toString());
						if (click_position!=0) {
							entity = (MusicModel) getItem(click_position); 
							mActivity.url_music=entity.music_url;
							mActivity.title_music=entity.music_name;
							mActivity.animPlay(view); 
						}
					}

				});
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView tvBtn,imgPlay;
		TextView tvTitle, tvSubTitle;
	}

	/**
	 * This only stores the index; the caller must call notifyDataSetChanged for the tick to move.
	 */
	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}

}
