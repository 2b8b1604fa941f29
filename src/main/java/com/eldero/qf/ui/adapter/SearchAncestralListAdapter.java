/*
 * Fills rows of a hall list from SearchAncestral models. Each row gets a picture via FinalBitmap,
 * a level flag chosen from the wealth value, the surname with a fixed suffix, further counts and
 * names, and a formatted date. Child views are looked up on each bind through ViewHolder.get
 * instead of a per-row holder class.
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
import com.eldero.qf.ui.model.SearchAncestral;
import com.eldero.qf.util.LDate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchAncestralListAdapter extends BaseAdapter {

	private Context context;
	private List<SearchAncestral> listModel;
	private LayoutInflater lif;
	private FinalBitmap fb;
	public SearchAncestralListAdapter(Context context,List<SearchAncestral> listModel){
		this.context = context;
		this.listModel = listModel;
		lif = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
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
		// The position itself is the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = lif.inflate(R.layout.item_hall_flourishing, null);
		}
		
		ImageView imgItem = ViewHolder.get(convertView,R.id.item_hall_flourish_picture);
		ImageView imgLevel = ViewHolder.get(convertView,R.id.item_hall_flourish_flag);
		TextView tvName = ViewHolder.get(convertView,R.id.item_hall_flourish_hallname);
		TextView tvMoney = ViewHolder.get(convertView,R.id.item_hall_flourish_money);
		TextView tvBuilder = ViewHolder.get(convertView,R.id.item_hall_flourish_builder);
		TextView tvNumber = ViewHolder.get(convertView,R.id.item_hall_ancestralnumber_halltree);
		TextView tvHallTree = ViewHolder.get(convertView,R.id.item_hall_flourish_halltree);
		TextView tvTanghao = ViewHolder.get(convertView,R.id.item_hall_flourish_tanghao);
		TextView tvTime = ViewHolder.get(convertView,R.id.item_hall_flourish_date);
		
		// 数据
		fb.display(imgItem, listModel.get(position).getAncestral_hall_external_img());

		//level
		if(listModel.get(position).getAncestral_hall_succeed()>=0&&listModel.get(position).getAncestral_hall_succeed()<10000){
			// Each branch covers one power of ten of the wealth value: 0 to 9999 gives level_1000,
			// 10000 to 99999 gives level_10000, and so on up to anything above 99999999. For
			// 250000 the third test passes (99999 < 250000 < 1000000), so level_100000 is used. A
			// negative value matches no branch, so the flag keeps whatever image it already had.
			imgLevel.setImageResource(R.drawable.level_1000);
		}else if(9999<listModel.get(position).getAncestral_hall_succeed()&&listModel.get(position).getAncestral_hall_succeed()<100000){
			imgLevel.setImageResource(R.drawable.level_10000);
		}else if(99999<listModel.get(position).getAncestral_hall_succeed()&&listModel.get(position).getAncestral_hall_succeed()<1000000){
			imgLevel.setImageResource(R.drawable.level_100000);
		}else if(999999<listModel.get(position).getAncestral_hall_succeed()&&listModel.get(position).getAncestral_hall_succeed()<10000000){
			imgLevel.setImageResource(R.drawable.level_1000000);
		}else if(9999999<listModel.get(position).getAncestral_hall_succeed()&&listModel.get(position).getAncestral_hall_succeed()<100000000){
			imgLevel.setImageResource(R.drawable.level_10000000);
		}else if(99999999<listModel.get(position).getAncestral_hall_succeed()){
			imgLevel.setImageResource(R.drawable.level_100000000);
		}
		
		// The numeric fields below are concatenated with an empty string so that setText receives
		// text. An int passed alone would select the setText(int) overload, which treats it as a
		// resource id.
		tvName.setText(listModel.get(position).getAncestral_hall_surname()+"氏宗祠");
		//获取当前宗祠财富
		tvMoney.setText(listModel.get(position).getAncestral_hall_succeed()+"");
		tvNumber.setText(listModel.get(position).getAncestral_myid()+"");
		tvHallTree.setText(listModel.get(position).getAncestral_hall_genealogy());
		tvTanghao.setText(listModel.get(position).getAncestral_hall_people()+"");
		tvBuilder.setText(listModel.get(position).getAncestral_user_nick_name());
		//时间
		String date = LDate.timeStamp2Date(listModel.get(position).getAncestral_hall_addtime()+"", "yyyy-MM-dd");
		tvTime.setText(date);
		
		return convertView;
	}

}
