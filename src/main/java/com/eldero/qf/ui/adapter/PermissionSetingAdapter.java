/*
 * Lists administrators, one row per PermissionSetingModel showing the user's nickname and a remove
 * button, from a list kept by reference and shared with the caller. Every remove button gets the
 * single click listener passed in, and the row's model is put on the button on each bind, so that
 * listener can tell the rows apart. addItem only appends, while removeItem also refreshes the
 * list.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.PermissionSetingModel;

import java.util.List;

/**
 * 管理员列表：每行一个管理员和移除按钮，按钮的tag是该行的PermissionSetingModel
 */
public class PermissionSetingAdapter extends BaseAdapter {
	private Context context;
	private List<PermissionSetingModel> listModel;
	private View.OnClickListener onClickListener;

	public PermissionSetingAdapter(Context context, List<PermissionSetingModel> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onClickListener = onClickListener;
	}

	public void addItem(PermissionSetingModel model) {
		listModel.add(model);
	}

	/**
	 * Removes only the first model with this user_id; with no match nothing is removed, yet the
	 * list is still refreshed.
	 */
	public void removeItem(int user_id) {
		for (int i = 0; i < listModel.size(); i++) {
			if (listModel.get(i).getUser_id() == user_id) {
				listModel.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_permission_seting, null);
		}
		PermissionSetingModel model = listModel.get(position);
		((TextView) convertView.findViewById(R.id.item_permission_name)).setText(model.getUser_nick_name());
		Button removeBtn = (Button) convertView.findViewById(R.id.item_permission_remove);
		// Tag and listener are set on every bind because a recycled row's button still carries the
		// model of the row it showed before.
		removeBtn.setTag(model);
		removeBtn.setOnClickListener(onClickListener);
		return convertView;
	}
}
