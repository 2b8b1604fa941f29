/*
 * Binds grave-association entries to rows with a photo, a name and one button whose text, colour,
 * background and enabled flag follow the entry's be_cemetery_state. Only state 0 leaves the button
 * enabled, so the shared listener given at construction is only clicked from rows in that state.
 * The listener finds the entry through the button's tag, which holds the entry's _id.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.Model_AssociateGrave_ListItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 关联公共墓地
 * 
 */
public class AssociationCemeterialAdapter extends BaseAdapter {
	private ViewHolder holder;
	private Context context;
	/**
	 * Entries are read through public fields: genealogy_img, genealogy_name, be_cemetery_state and
	 * _id.
	 */
	private List<Model_AssociateGrave_ListItem> listModel;
	private View.OnClickListener onClickListener;
	private FinalBitmap fb;

	public AssociationCemeterialAdapter(Context context,
			List<Model_AssociateGrave_ListItem> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onClickListener = onClickListener;
		this.fb = FinalBitmap.create(context);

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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.association_cemeterial_item,
					null);
			holder.user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.set_btn = (Button) convertView.findViewById(R.id.set_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Model_AssociateGrave_ListItem entity = listModel.get(position);
		fb.display(holder.user_icon, entity.genealogy_img);
		holder.user_name.setText(entity.genealogy_name);
		// State 0 must re-enable the button and restore its background and colour, because a
		// recycled row may have been disabled and stripped by state 1 or 2; a state outside 0 to 2
		// keeps the earlier row's button as it was.
		if (entity.be_cemetery_state == 0) {
			holder.set_btn.setText("关联墓园");
			holder.set_btn.setTextColor(context.getResources().getColorStateList(
					R.drawable.re_bule_button_text));
			holder.set_btn
					.setBackgroundResource(R.drawable.re_bule_button_bg);
			holder.set_btn.setEnabled(true);
		} else if (entity.be_cemetery_state == 1) {
			holder.set_btn.setText("申请中");
			holder.set_btn.setTextColor(context.getResources().getColor(
					R.color.monsoon));
			// setBackground needs API 16, which the NewApi suppression on this method covers.
			holder.set_btn.setBackground(null);
			holder.set_btn.setEnabled(false);
		} else if (entity.be_cemetery_state == 2) {
			holder.set_btn.setText("已关联");
			holder.set_btn.setTextColor(context.getResources().getColor(
					R.color.monsoon));
			holder.set_btn.setBackground(null);
			holder.set_btn.setEnabled(false);
		}

		// Only the id is tagged, not the position, so the listener has to look the entry up by id
		// if it needs more than that.
		holder.set_btn.setTag(entity._id);
		holder.set_btn.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {

		Button set_btn;

		TextView user_name;

		ImageView user_icon;

	}
}
