/*
 * Binds GraveYardModel entries to rows showing the cemetery image, name and number together with a
 * sacrifice record: the worshipper's nickname, the offerings and the time. A row is inflated only
 * when no recycled view is given. Each child view is then looked up on every bind through the
 * static ViewHolder.get(view, id) helper from com.qiniu.utils, not through a per-row holder class.
 * The creator nickname and the offering text are cut to five characters plus ".." when they are
 * longer. Missing strings show as empty text.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveYardModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GraveYardNewListAdapter extends BaseAdapter {

	private Context context;
	private List<GraveYardModel> listModel;
	private FinalBitmap fb;
	/**
	 * The inflater is created once from the context and reused for each new row.
	 */
	private LayoutInflater lif;

	public GraveYardNewListAdapter(Context context, List<GraveYardModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	public void addItem(GraveYardModel newModel) {
		listModel.add(newModel);
	}

	@Override
	public Object getItem(int i) {
		return listModel.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		if (view == null) {
			// Inflated without a parent, so layout parameters declared on the XML root are not
			// applied to the row.
			view = lif.inflate(R.layout.item_graveyard_new_list, null);
		}

		ImageView img_item_graveyard_img = (ImageView) ViewHolder.get(view, R.id.item_hall_worshipnew_picture);
		TextView tv_item_graveyard_title1 = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_hallname);
		TextView tv_item_graveyard_yardnum = (TextView) ViewHolder.get(view, R.id.item_hall_ancestralnumber_halltree);
		TextView tv_item_graveyard_t1 = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_t1);
		// This label is hidden on every bind.
		tv_item_graveyard_t1.setVisibility(View.GONE);
		
		TextView tv_item_graveyard_creator = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_halltree);
		// The creator view is hidden on every bind, although its text is still filled in below.
		tv_item_graveyard_creator.setVisibility(View.GONE);
		
		TextView item_hall_worshipnew_person = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_person);
		TextView item_hall_worshipnew_gift = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_gift);
		TextView item_hall_worshipnew_time = (TextView) ViewHolder.get(view, R.id.item_hall_worshipnew_time_new);

		String NName = "";
		GraveYardModel enity = listModel.get(i);
		fb.display(img_item_graveyard_img, enity.getCemetery_img());// Cemetery_img
		tv_item_graveyard_title1.setText(!TextUtils.isEmpty(enity.getCemetery_name()) ? (enity.getCemetery_name()) : ""); // 墓园名称
		tv_item_graveyard_yardnum.setText(!TextUtils.isEmpty(enity.getCemetery_number()) ? (enity.getCemetery_number()) : "");// 墓园编号
		NName = !TextUtils.isEmpty(enity.getCemetery_nick_name()) ? (enity.getCemetery_nick_name()) : "";
		
		// Names longer than five characters are shortened: a seven-character nickname "abcdefg"
		// becomes "abcde..", while "abcde" is shown whole.
		if (NName.length() > 5) {
			tv_item_graveyard_creator.setText(NName.substring(0, 5) + "..");// 墓园创建者
		} else {
			tv_item_graveyard_creator.setText(NName);// 墓园创建者
		}
		item_hall_worshipnew_person.setText(!TextUtils.isEmpty(enity.getSacrifice_nick_name()) ? (enity.getSacrifice_nick_name()) : "");// 祭拜者昵称

		String YName = "";
		YName = !TextUtils.isEmpty(enity.getSacrifice_materials()) ? (enity.getSacrifice_materials()) : "";// 贡品名称
		// The offering text follows the same five-character rule as the creator nickname.
		if (YName.length() > 5) {
			item_hall_worshipnew_gift.setText(YName.substring(0, 5) + "..");
		} else {
			item_hall_worshipnew_gift.setText(YName);// 贡品名称
		}

		item_hall_worshipnew_time.setText(!TextUtils.isEmpty(enity.getSacrifice_time()) ? (enity.getSacrifice_time()) : "");// 祭拜时间
		return view;
	}
}
