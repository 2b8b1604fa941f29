/*
 * Shows FriendModel search results as rows with a photo and a nickname, keeping the two looked-up
 * views in a Holder_Recorder stored as the row's tag. setList swaps in a new result list between
 * searches.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.model.FriendModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Msg_FriendSearch extends BaseAdapter{
	private Context context;
	private List<FriendModel> listModel;

	private FinalBitmap fb;

	private FriendDBDao fDb;
	
	public Adapter_Msg_FriendSearch(Context context, List<FriendModel> listModel) {
		this.context = context;
		this.listModel = listModel;

		fb = FinalBitmap.create(context);
		fDb = new FriendDBDaoImp(context);
	}
	
	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged so the ListView
	 * asks again for the count and the rows.
	 */
	public void setList(List<FriendModel> listModel) {
		this.listModel = listModel;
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
		Holder_Recorder holder_Recorder = null;
		FriendModel entity = listModel.get(position);
		// Only a newly inflated row does the findViewById lookups; a recycled row takes its holder
		// from the tag set here.
		if (convertView == null) {
			holder_Recorder = new Holder_Recorder();
			convertView = View.inflate(context, R.layout.item_msg_contact, null);

			holder_Recorder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_msg_contact_photo);
			holder_Recorder.tvUserName = (TextView) convertView.findViewById(R.id.tv_msg_contact_name);

			convertView.setTag(holder_Recorder);
		} else {
			holder_Recorder = (Holder_Recorder) convertView.getTag();
		}

		// A null entry binds nothing, so its row keeps whatever it showed before.
		if (entity != null) {
			fb.display(holder_Recorder.imgPhoto, entity.getUser_head_photo());
			holder_Recorder.tvUserName.setText(entity.getUser_nick_name());
		}

		return convertView;
	}

	/**
	 * Holds the views of one row so they travel with it through recycling.
	 */
	static class Holder_Recorder {
		ImageView imgPhoto;
		TextView tvUserName;
	}

}
