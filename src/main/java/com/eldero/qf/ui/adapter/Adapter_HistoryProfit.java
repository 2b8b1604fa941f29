/*
 * Feeds a ListView with past profit entries, one row per HistoryProfitInfo, showing its month and
 * its money total with the yuan sign in front. The list is held by reference, so rows show
 * whatever the caller has put in it once the adapter is notified.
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
import com.eldero.qf.ui.model.HistoryProfitInfo;

import java.util.List;

public class Adapter_HistoryProfit extends BaseAdapter{
	private Context context;
	private List<HistoryProfitInfo> mHistoryProfitInfoList;
	private LayoutInflater lif;

	public Adapter_HistoryProfit(Context context, List<HistoryProfitInfo> mHistoryProfitInfoList) {
		this.context = context;
		this.mHistoryProfitInfoList = mHistoryProfitInfoList;
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mHistoryProfitInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistoryProfitInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A recycled row is reused as it is and only a null one is inflated; both text views are
		// overwritten below, so nothing from the previous entry carries over.
		if (view == null) {
			view = lif.inflate(R.layout.listitem_hisprofit, null);
		}

		TextView tv_history_time = ViewHolder.get(view, R.id.tv_history_time);
		TextView tv_history_money = ViewHolder.get(view, R.id.tv_history_money);
		
		HistoryProfitInfo entiy = mHistoryProfitInfoList.get(position);

		//历史收益时间
		tv_history_time.setText(entiy.getGeneralize_time_month());
		//历史收益金额
		tv_history_money.setText("￥"+entiy.getGeneralize_money_count());
		
		return view;
	}
}
