/*
 * Binds system messages to list rows. Each row shows an icon loaded through FinalBitmap, the
 * title, the add time as a yyyy-MM-dd date, and the content. The list is read by reference, so the
 * caller updates it and then notifies the adapter.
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
import com.eldero.qf.ui.model.SystemMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SystemMsg_Adapter extends BaseAdapter {
	private Context context;
	private List<SystemMsg> mSystemList;
	private LayoutInflater lif;
	private FinalBitmap fb;

	public SystemMsg_Adapter(Context context, List<SystemMsg> mSystemList) {
		this.context = context;
		this.mSystemList = mSystemList;
		this.lif = LayoutInflater.from(context);
		// One FinalBitmap instance is created per adapter and reused for every row's icon.
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mSystemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSystemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = lif.inflate(R.layout.listitem_system, null);
		}
		ImageView mIcon = ViewHolder.get(convertView, R.id.iv_icon);
		TextView mTitle = ViewHolder.get(convertView, R.id.tv_title);
		TextView mTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView mContent = ViewHolder.get(convertView, R.id.tv_content);

		SystemMsg entity = mSystemList.get(position);

		// The add time is a string of seconds, and multiplying by 1000 gives the milliseconds that
		// Date expects; for example "2" becomes 2000 ms. A value that is not a number makes
		// Long.valueOf throw NumberFormatException. The date is formatted in the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date(Long.valueOf(entity.getAddtime())
				.longValue() * 1000));
		fb.display(mIcon, entity.getIcon());
		mTitle.setText(entity.getTitle());
		mTime.setText(date);
		mContent.setText(entity.getContent());

		return convertView;
	}

}
