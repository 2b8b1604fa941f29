/*
 * Lists genealogy entries, each with an image, a name, a 字/号 line and a cemetery number, plus two
 * buttons. The buttons' labels, styles and visibility depend on the entry's be_cemetery_state of
 * 0, 1 or 2. Both buttons share one click listener from the caller. Each button carries the row
 * position as its plain tag and Key_BTN or Key_BTN + 1 under R.id.flag_btn, so the listener can
 * tell which button on which row was pressed.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.Model_AssociateGrave_ListItem;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_AssocaiteGrave_List extends BaseAdapter {
	private Context context;
	private List<Model_AssociateGrave_ListItem> listModel;
	private ViewHolder holder;
	private OnClickListener onClickListener;

	/**
	 * Button 1 is tagged with Key_BTN and button 2 with Key_BTN + 1, that is 1 and 2.
	 */
	public final static int Key_BTN = 1;
	private FinalBitmap fb;

	public Adapter_AssocaiteGrave_List(Context context,
			List<Model_AssociateGrave_ListItem> listModel,
			OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onClickListener = onClickListener;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	public void setItem(int position, Model_AssociateGrave_ListItem newModel) {
		// Replaces the entry without calling notifyDataSetChanged, so the new values show only
		// after the caller notifies or the row is redrawn.
		listModel.set(position, newModel);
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
			convertView = View.inflate(context,
					R.layout.item_hall_associategrave, null);
			holder.imgGrave = (ImageView) convertView
					.findViewById(R.id.item_hall_associategrave_img);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item_hall_associategrave_name);
			holder.tvZiHao = (TextView) convertView
					.findViewById(R.id.item_hall_associategrave_zihao);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.item_hall_associategrave_num);
			holder.tvBtn1 = (Button) convertView
					.findViewById(R.id.item_hall_associategrave_btn1);
			holder.tvBtn2 = (Button) convertView
					.findViewById(R.id.item_hall_associategrave_btn2);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.item_hall_associategrave_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Model_AssociateGrave_ListItem entity = listModel.get(position);
		fb.display(holder.imgGrave, entity.genealogy_img);
		holder.tvName.setText(entity.genealogy_name);
		// For example, word "A" with known_as "B" gives "字A, 号B". Only known_as gives ", 号B" with
		// its leading comma, and neither gives an empty line.
		String strZiHao = "";
		if (!LFormat.isEmpty(entity.genealogy_word)) {
			strZiHao = "字" + entity.genealogy_word;
		}
		if (!LFormat.isEmpty(entity.genealogy_known_as)) {
			strZiHao += ", 号" + entity.genealogy_known_as;
		}
		holder.tvZiHao.setText(strZiHao);
		// An empty cemetery number clears the text, so a recycled row does not keep another
		// entry's number.
		if (LFormat.isEmpty(entity.cemetery_number)) {
			holder.tvNum.setText("");
		} else {
			holder.tvNum.setText("墓园号:" + entity.cemetery_number);
		}
		if (LFormat.isEmpty(entity.cemetery_number)) {
			holder.tvNum.setText("");
		} else {
			holder.tvNum.setText("墓园号:" + entity.cemetery_number);
		}

		// State 0 hides the number and the state label, labels button 1 "关联墓园", and shows button
		// 2, styling both with the re_bule drawables.
		if (entity.be_cemetery_state == 0) {
			holder.tvNum.setVisibility(View.INVISIBLE);
			holder.tvBtn1.setText("关联墓园");
			holder.tvBtn1.setTextColor(context.getResources()
					.getColorStateList(R.drawable.re_bule_button_text));
			holder.tvBtn1.setBackgroundResource(R.drawable.re_bule_button_bg);
			holder.tvBtn2.setVisibility(View.VISIBLE);
			holder.tvBtn2.setTextColor(context.getResources()
					.getColorStateList(R.drawable.re_bule_button_text));
			holder.tvBtn2.setBackgroundResource(R.drawable.re_bule_button_bg);

			holder.tvState.setVisibility(View.INVISIBLE);
		} else if (entity.be_cemetery_state == 1) {
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.tvBtn1.setText("取消申请");
			holder.tvBtn1.setTextColor(context.getResources()
					.getColorStateList(R.drawable.bule_button_text));
			holder.tvBtn1.setBackgroundResource(R.drawable.bule_button_bg);

			holder.tvBtn2.setVisibility(View.INVISIBLE);
			holder.tvState.setVisibility(View.VISIBLE);
		} else if (entity.be_cemetery_state == 2) {
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.tvBtn1.setText("取消关联");
			holder.tvBtn1.setTextColor(context.getResources()
					.getColorStateList(R.drawable.bule_button_text));
			holder.tvBtn1.setBackgroundResource(R.drawable.bule_button_bg);
			holder.tvBtn2.setVisibility(View.INVISIBLE);
			holder.tvState.setVisibility(View.INVISIBLE);
		}

		// The tags are reset on every draw, because a recycled button would otherwise still carry
		// the position of the row it last showed.
		holder.tvBtn1.setTag(position);
		holder.tvBtn2.setTag(position);
		holder.tvBtn1.setTag(R.id.flag_btn, Key_BTN); // 按钮1
		holder.tvBtn2.setTag(R.id.flag_btn, Key_BTN + 1); // 按钮2
		holder.tvBtn1.setOnClickListener(onClickListener);
		holder.tvBtn2.setOnClickListener(onClickListener);

		return convertView;
	}

	static class ViewHolder {
		ImageView imgGrave;
		TextView tvName;
		TextView tvZiHao;
		TextView tvNum;
		Button tvBtn1;
		Button tvBtn2;
		TextView tvState;
	}
}
