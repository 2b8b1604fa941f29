/*
 * Feeds a ListView with one row per MonthProfit earning record and turns its numeric codes into
 * display labels. Every branch below writes each text view, either with text or with an empty
 * string, because rows are recycled and a skipped setText would leave the previous record's value
 * showing.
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
import com.eldero.qf.ui.model.MonthProfit;

import java.util.List;

public class Adapter_MonthProfit extends BaseAdapter{
	private Context context;
	private List<MonthProfit> mMonthProfitList;
	private LayoutInflater lif;

	public Adapter_MonthProfit(Context context, List<MonthProfit> mMonthProfitList) {
		this.context = context;
		this.mMonthProfitList = mMonthProfitList;
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mMonthProfitList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMonthProfitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = lif.inflate(R.layout.listitem_monthprofit, null);
		}

		TextView tv_nick_name = ViewHolder.get(view, R.id.tv_nick_name);
		TextView tv_member_type = ViewHolder.get(view, R.id.tv_member_type);
		TextView tv_recharge_time = ViewHolder.get(view, R.id.tv_recharge_time);
		TextView tv_recharge_money = ViewHolder.get(view, R.id.tv_recharge_money);
		TextView tv_money_info = ViewHolder.get(view, R.id.tv_money_info);
		TextView tv_income = ViewHolder.get(view, R.id.tv_income);
		TextView tv_source = ViewHolder.get(view, R.id.tv_source);
		
		MonthProfit entiy = mMonthProfitList.get(position);

		tv_nick_name.setText(entiy.getUser_nick_name());
		
		//直接会员、间接会员
		if(entiy.getIncome_user_type() == 1){
			tv_member_type.setText("(直接会员)");
		}else{
			tv_member_type.setText("(间接会员)");
		}
		
		//充值时间
		if(entiy.getIncome_type() == 1){//充值
			tv_recharge_time.setText("充值时间："+entiy.getRecharge_time());
			tv_recharge_money.setText("充值金额："+entiy.getRecharge_rmb());
		}else{//注册
			tv_recharge_time.setText("注册时间："+entiy.getRecharge_time());
			tv_recharge_money.setText("会员注册");
		}
		
		tv_money_info.setText("￥"+entiy.getIncome_rmb()+"元");
		
		//收益百分比
		if(entiy.getIncome_proportion() != 0){
			tv_income.setText("收益"+entiy.getIncome_proportion()+"%");
		}else{
			tv_income.setText("");
		}
		
		//来源 0:无、1:微信、其他:支付宝
		if(entiy.getIncome_source() == 0){
			tv_source.setText("");
		}else if(entiy.getIncome_source() == 1){
			tv_source.setText("源于微信");
		}else{
			tv_source.setText("源于支付宝");
		}
		
		return view;
	}
}
