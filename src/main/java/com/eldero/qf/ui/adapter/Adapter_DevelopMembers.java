/*
 * Shows a list of DevelopMembersInfo records as rows holding the member's account, registration
 * time and member type. The list passed in is held by reference and read on each call. getView
 * reuses a recycled row when one is offered, otherwise inflates a new one, and rewrites all three
 * text views every time so no stale text survives reuse.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.DevelopMembersInfo;

import java.util.List;

public class Adapter_DevelopMembers extends BaseAdapter {
	private Context context;
	private List<DevelopMembersInfo> list;
	private LayoutInflater lif;

	public Adapter_DevelopMembers(Context context, List<DevelopMembersInfo> list) {
		this.context = context;
		this.list = list;
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lif.inflate(R.layout.listitem_develop_member, null);
		}
		TextView tv_user_account = ViewHolder.get(convertView,R.id.tv_user_account);
		TextView tv_sign_time = ViewHolder.get(convertView, R.id.tv_sign_time);
		TextView tv_member_type = ViewHolder.get(convertView, R.id.tv_member_type);
		DevelopMembersInfo entiy=list.get(position);
		tv_user_account.setText(entiy.getUser_account());
		// The time value is appended to a fixed label exactly as returned, with no date
		// formatting.
		tv_sign_time.setText("注册时间："+entiy.getUser_add_time());
		// Only type 1 gets the first label; every other value, including 0 or an unexpected code,
		// gets the second.
		if(entiy.getIncome_user_type()==1){
			tv_member_type.setText("直接会员");
		}else{
			tv_member_type.setText("间接会员");
		}
		return convertView;
	}

}
