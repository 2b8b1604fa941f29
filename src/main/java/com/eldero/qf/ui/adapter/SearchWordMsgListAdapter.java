/*
 * Binds a list of article search results into ListView rows through the BaseAdapter contract.
 * getCount and getItem read straight from the list passed to the constructor, and getView fills
 * one row for each position. The list is held by reference, so the caller changes it and then
 * calls notifyDataSetChanged to refresh. Each row shows a type icon, the title, a formatted time,
 * the author, click and praise counts, and the linked cemetery only when the article has one.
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
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.List;

public class SearchWordMsgListAdapter extends BaseAdapter{

	private Context context;
	private List<GraveManageArtitleModel> list;
	private LayoutInflater lif;

	public SearchWordMsgListAdapter(Context context, List<GraveManageArtitleModel> list){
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
		// The position doubles as the row id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A row is inflated only when the ListView has no recycled view to offer. Otherwise
			// the old row is rebound by the steps below.
			convertView = lif.inflate(R.layout.item_gravemanage_article_list, null);
		}
		ImageView imgMoney = ViewHolder.get(convertView, R.id.img_article_type);
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_article_title);
		TextView tvDate = ViewHolder.get(convertView, R.id.tv_article_date);
		TextView tvAuthor = ViewHolder.get(convertView, R.id.tv_article_author);
		TextView tvSee = ViewHolder.get(convertView, R.id.tv_article_see);
		TextView tvEmbrace = ViewHolder.get(convertView, R.id.tv_article_embarace);
		TextView tvBelongTitle = ViewHolder.get(convertView, R.id.tv_article_belonggrave_title);
		TextView tvBelongGrave = ViewHolder.get(convertView, R.id.tv_article_belonggrave);
		
		if(list.get(position).article_type == 1){	// 1---代祷    2---留言
			imgMoney.setImageResource(R.drawable.miss_list_pray);
		}
		else if(list.get(position).article_type == 2){
			imgMoney.setImageResource(R.drawable.miss_list_message);
		}
		
		tvTitle.setText(list.get(position).article_name);
		
		// The numeric timestamp is turned into a string because LDate.timeStamp2Date takes a
		// string argument.
		String t = list.get(position).article_add_time + "";
		String strDate = LDate.timeStamp2Date(t,"yyyy-MM-dd HH:mm");
		tvDate.setText(strDate);
		tvAuthor.setText(list.get(position).user_name);
		// Counts are concatenated with an empty string so that setText receives text. Passing the
		// int directly would be read as a string resource id.
		tvSee.setText(list.get(position).article_clicks+"");
		tvEmbrace.setText(list.get(position).article_praise+"");
		// INVISIBLE rather than GONE keeps the cemetery views' space in the row whether or not a
		// cemetery is linked.
		if(LFormat.isEmpty(list.get(position).cemetery_id)){
			tvBelongTitle.setVisibility(View.INVISIBLE);
			tvBelongGrave.setVisibility(View.INVISIBLE);
		}
		else{
			tvBelongTitle.setVisibility(View.VISIBLE);
			tvBelongGrave.setVisibility(View.VISIBLE);
			tvBelongGrave.setText(list.get(position).cemetery_name);
		}
		
		return convertView;
	}

}
