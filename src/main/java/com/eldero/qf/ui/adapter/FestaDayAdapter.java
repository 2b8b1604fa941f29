/*
 * Shows memorial days as rows with a date, a remark and a checkbox. The checked state lives in
 * tagMap, keyed by special_day_id, and not in the views, so recycled rows restore the right state.
 * The constructor and addItem seed the map: type 0 starts checked and any other type starts
 * unchecked. Each checkbox carries its day id as its tag and the caller's click listener, which
 * can read that id and call setTagMap. Long clicks on a row go to the caller's long-click
 * listener.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.FestaDayModel;

import java.util.HashMap;
import java.util.List;

/**
 * 纪念日列表适配器
 */
public class FestaDayAdapter extends BaseAdapter {

	private Context context;
	private View.OnClickListener checkOnClickListener;// 选择框点击监听
	private View.OnLongClickListener onLongClickListener;
	private List<FestaDayModel> festaDayModels;// 节日集合
	private ViewHolder holder;
	/**
	 * Holds the checked state for each special_day_id. Entries that share an id also share one
	 * entry here.
	 */
	private HashMap<String, Boolean> tagMap;

	public FestaDayAdapter(Context context, List<FestaDayModel> festaDayModels, View.OnClickListener checkOnClickListener, View.OnLongClickListener onLongClickListener) {
		super();
		this.festaDayModels = festaDayModels;
		this.context = context;
		this.checkOnClickListener = checkOnClickListener;
		tagMap = new HashMap<String, Boolean>();
		this.onLongClickListener = onLongClickListener;
		for (FestaDayModel cuModel : festaDayModels) {
			tagMap.put(cuModel.getSpecial_day_id(), cuModel.getSpecial_day_type() == 0 ? true : false);
		}
	}

	/**
	 * Stores the new state for the id and redraws the list, so the checkbox shows the stored
	 * value.
	 */
	public void setTagMap(String id, Boolean isShow) {
		this.tagMap.put(id, isShow);
		notifyDataSetChanged();
	}

	/**
	 * The stored Boolean is unboxed, so the id must already have been put into the map by the
	 * constructor, addItem or setTagMap.
	 */
	public boolean getTagMap(String id) {
		return this.tagMap.get(id);
	}

	public void addItem(FestaDayModel newModel) {
		festaDayModels.add(newModel);
		tagMap.put(newModel.getSpecial_day_id(), newModel.getSpecial_day_type() == 0 ? true : false);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the list entry; the tagMap entry for that id stays, and lookups are by id
	 * anyway.
	 */
	public void removeItem(int position) {
		festaDayModels.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return festaDayModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.memorial_day_item, null);
			holder.memorial_day_date_tv = (TextView) convertView.findViewById(R.id.memorial_day_date_tv);
			holder.memorial_day_remark_tv = (TextView) convertView.findViewById(R.id.memorial_day_remark_tv);
			holder.memorial_day_checkBox = (CheckBox) convertView.findViewById(R.id.memorial_day_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FestaDayModel festaDayModel = festaDayModels.get(position);
		holder.memorial_day_date_tv.setText(festaDayModel.getSpecial_time());
		holder.memorial_day_remark_tv.setText(festaDayModel.getSpecial_day_remarks());

		// The state is read from the map instead of the recycled checkbox, so scrolling cannot
		// carry one day's check mark onto another row.
		holder.memorial_day_checkBox.setChecked(this.tagMap.get(festaDayModel.getSpecial_day_id()));// 恢复checkBox显示状态
		// The tag tells the shared click listener which day was toggled.
		holder.memorial_day_checkBox.setTag(festaDayModel.getSpecial_day_id());// 设置ID
		holder.memorial_day_checkBox.setOnClickListener(checkOnClickListener);
		// The position is stored on the date view so that code handling a row can find the
		// matching item.
		holder.memorial_day_date_tv.setTag(position);
		convertView.setOnLongClickListener(onLongClickListener);
		return convertView;
	}

	static class ViewHolder {
		/** 日期 */
		TextView memorial_day_date_tv;
		/** 名称 */
		TextView memorial_day_remark_tv;
		/** 提示 */
		CheckBox memorial_day_checkBox;
	}
}
