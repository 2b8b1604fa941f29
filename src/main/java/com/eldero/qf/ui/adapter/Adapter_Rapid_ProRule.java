/*
 * Supplies list rows that each show one promotion rule: its level, yearly price in yuan, and
 * direct and indirect percentages. getView reuses a recycled row when one is given, fills its text
 * views from the rule at that position, and uses a green background for rules flagged as selected.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.Rapid_ProRule;

import java.util.List;

public class Adapter_Rapid_ProRule extends BaseAdapter {

	private List<Rapid_ProRule> mProRuleList;
	private Context context;
	private LayoutInflater lif;

	/**
	 * The list is kept as passed, not copied, so changes the caller makes to it appear once the
	 * list is redrawn; it must not be null because getCount reads its size.
	 */
	public Adapter_Rapid_ProRule(Context context, List<Rapid_ProRule> mProRuleList) {
		this.context = context;
		this.mProRuleList = mProRuleList;
		lif = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return mProRuleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProRuleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lif.inflate(R.layout.listitem_rapid_prorule, null);
		}

		LinearLayout layout_rule = ViewHolder.get(convertView, R.id.layout_rule);

		TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_direct_profit = ViewHolder.get(convertView, R.id.tv_direct_profit);
		TextView tv_indirect_yield = ViewHolder.get(convertView, R.id.tv_indirect_yield);

		Rapid_ProRule entiy = mProRuleList.get(position);
		tv_level.setText(entiy.getUser_generalize_level());
		tv_money.setText(entiy.getGeneralize_level_money() + "元/年");
		tv_direct_profit.setText(entiy.getLevel_1_proportion() + "%");
		tv_indirect_yield.setText(entiy.getLevel_2_proportion() + "%");

		// Selection lives only in each rule's flag, and both branches set a background so a reused
		// row never keeps another rule's highlight.
		if (entiy.isSelectedFlag()) {
			layout_rule.setBackgroundResource(R.drawable.c13_new_green);
		} else {
			layout_rule.setBackgroundResource(R.drawable.c13_new);
		}

		return convertView;
	}

}
