/*
 * Lists memorial days, each row showing a date, a remark and a checkbox whose state comes from
 * tagMap, keyed by the entry's special_day_info_id. Both the constructor and addItem set the
 * initial state from special_day_type, true only when it is 0. setTagMap later overrides one key
 * and refreshes the list. The caller's click listener is attached to every checkbox and finds the
 * entry's id in the checkbox tag, and the long-click listener is attached to each row.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.MemorialDayModelList;

import java.util.HashMap;
import java.util.List;

/**
 * 纪念日列表布局设置
 */
public class MemorialDayAdapter extends BaseAdapter{
    private Context context;//上下文
    private List<MemorialDayModelList> memorialDayModelList;//纪念日列表
    /**
     * Entries that share an id share a single flag, and the later put wins.
     */
    private HashMap<String, Boolean> tagMap;//设置选中标志
    private View.OnClickListener checkOnClickListener;
	private ViewHolder holder;
	private View.OnLongClickListener onLongClickListener;

	public MemorialDayAdapter(Context context, List<MemorialDayModelList> memorialDayModelList, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.memorialDayModelList = memorialDayModelList;
        this.context = context;
        this.checkOnClickListener=onClickListener;
        tagMap=new HashMap<String, Boolean>();
		this.onLongClickListener = onLongClickListener;
		// The map is built from the list as passed in; entries added to that list directly rather
		// than through addItem get no flag.
		for (MemorialDayModelList cuModel : memorialDayModelList) {
            tagMap.put(cuModel.getSpecial_day_info_id(), cuModel.getSpecial_day_type()==0?true:false);
        }
    }

    public void setTagMap(String tagMapKey,Boolean v){
        tagMap.put(tagMapKey,v);
        this.notifyDataSetChanged();
    }
    public boolean getTagMap(String tagMapKey){
        // A key that was never put returns null, and unboxing that null to boolean throws
        // NullPointerException.
        return tagMap.get(tagMapKey);
    }
	public void addItem(MemorialDayModelList newModel){
		memorialDayModelList.add(newModel);
		tagMap.put(newModel.getSpecial_day_info_id(), newModel.getSpecial_day_type()==0?true:false);
		this.notifyDataSetChanged();
	}
	public void removeItem(int position){
		memorialDayModelList.remove(position);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return memorialDayModelList.size();
	}
	@Override
	public Object getItem(int i){
		// Returns null for every position, so callers read entries from their own list.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 判断视图是否已经缓存
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.memorial_day_item, null);
			holder.memorial_day_date_tv = (TextView) convertView
					.findViewById(R.id.memorial_day_date_tv);
			holder.memorial_day_remark_tv = (TextView) convertView
					.findViewById(R.id.memorial_day_remark_tv);
			holder.memorial_day_checkBox = (CheckBox) convertView
					.findViewById(R.id.memorial_day_checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MemorialDayModelList memorialDayModel = memorialDayModelList.get(position);
		holder.memorial_day_date_tv.setText(memorialDayModel.getSpecial_time());
		holder.memorial_day_remark_tv.setText(memorialDayModel.getSpecial_day_remarks());
		// The same unboxing rule as getTagMap applies: the entry's id must already be in tagMap.
		holder.memorial_day_checkBox.setChecked(tagMap.get(memorialDayModel.getSpecial_day_info_id()));
		// The tag is the id, so the shared click listener can tell which entry's box was tapped.
		holder.memorial_day_checkBox.setTag(memorialDayModel.getSpecial_day_info_id());
		holder.memorial_day_checkBox.setOnClickListener(checkOnClickListener);
		// The position is kept on the date view's tag so listeners holding that view can find the
		// entry.
		holder.memorial_day_date_tv.setTag(position);
		//长按事件
		convertView.setOnLongClickListener(onLongClickListener);
		return convertView;
	}
	static class ViewHolder {
		TextView memorial_day_date_tv;
		TextView memorial_day_remark_tv;
		CheckBox memorial_day_checkBox;
	}
}
