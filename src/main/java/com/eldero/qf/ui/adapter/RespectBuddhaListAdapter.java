/*
 * Binds RespectBuddhaModel entries to rows of one layout, each showing an icon loaded through
 * FinalBitmap, a name, a user name and a time. The constructor keeps the list it is given, so
 * addItem and removeItem change the caller's list too. Only removeItem refreshes the view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.RespectBuddhaModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RespectBuddhaListAdapter extends BaseAdapter {
	
	private Context context;
	private List<RespectBuddhaModel> list;
	/**
	 * Holder of the row bound most recently. getView overwrites it on every call, so it is valid
	 * only within that call.
	 */
	private ViewHoledr holedr;
	private FinalBitmap fb;
	
	public RespectBuddhaListAdapter(Context context,
			List<RespectBuddhaModel> list) {
		super();
		this.context = context;
		this.list = list;
		
		this.fb = FinalBitmap.create(context);
	}
	
	public void addItem(RespectBuddhaModel model) {
		list.add(model);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Returns the id of the last model in the list. The list must be non-empty, or get(-1) throws.
	 */
	public String getLastId() {
		return list.get(list.size() - 1).get_id();
	}

	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.respect_buddha_adapter_item, null);
			holedr.wishingIcon =(ImageView) convertView.findViewById(R.id.wish_icon);
			holedr.wishingName = (TextView) convertView.findViewById(R.id.wish_title);
			holedr.wishingUser = (TextView) convertView.findViewById(R.id.wish_user);
			holedr.wishingTime = (TextView) convertView.findViewById(R.id.wish_time);
			convertView.setTag(holedr);
		}else{
			holedr = (ViewHoledr) convertView.getTag();
		}
		RespectBuddhaModel model = list.get(position);
		fb.display(holedr.wishingIcon, model.getWorship_class_img());
		// The transparent background is set only when an image path exists. With an empty path,
		// the background from the layout or from a recycled row stays.
		if(!TextUtils.isEmpty(model.getWorship_class_img())){
			holedr.wishingIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		// Falls back to the worship info text when the materials name is null or empty.
		if(TextUtils.isEmpty(model.getMaterials_name())){
			holedr.wishingName.setText(model.getWorship_info());
		}else{
			holedr.wishingName.setText(model.getMaterials_name());
		}
		
		holedr.wishingUser.setText(model.getUser_name());
		holedr.wishingTime.setText(model.getWorship_add_time());
		
		return convertView;
	}
	
	static class ViewHoledr{

		ImageView wishingIcon;
		
		TextView wishingName;
		
		TextView wishingUser;
		
		TextView wishingTime;
	}

}
