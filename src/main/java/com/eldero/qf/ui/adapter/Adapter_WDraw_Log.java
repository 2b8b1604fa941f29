/*
 * Lists withdrawal requests, one row each with the amount, a masked account, the status, the
 * request time and the review time. getView masks the account in different ways for emails, mobile
 * numbers and other strings using convertStar. It then chooses the status text and colors from the
 * state code, and getDate turns second-based timestamps into readable dates.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.GeneralizeApplyIncome;
import com.eldero.qf.util.LFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_WDraw_Log extends BaseAdapter{

	private Context context;
	private LayoutInflater lif;
	private List<GeneralizeApplyIncome> mGeneralizeApplyIncomeList; 
	public Adapter_WDraw_Log(Context context,
			List<GeneralizeApplyIncome> mGeneralizeApplyIncomeList) {
		
		this.context = context;
		this.mGeneralizeApplyIncomeList = mGeneralizeApplyIncomeList;
		lif = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return mGeneralizeApplyIncomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return  mGeneralizeApplyIncomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = lif
					.inflate(R.layout.listitem_withdraw_log, null);
		}
		
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money); // 提现金额
		TextView tv_phone = ViewHolder.get(convertView, R.id.tv_phone); // 提现账号
		TextView tv_state = ViewHolder.get(convertView, R.id.tv_state); // 提现状态
		TextView tv_income_time = ViewHolder.get(convertView, R.id.tv_income_time);
		TextView tv_examine_time = ViewHolder.get(convertView, R.id.tv_examine_time);
		
		GeneralizeApplyIncome entiy = mGeneralizeApplyIncomeList.get(position);
		
		tv_money.setText("提现"+entiy.getApply_income_money()+"元");
		
		String account = entiy.getApply_income_number();
		if(!TextUtils.isEmpty(account)){
			
			if(LFormat.isEmail(account)){
				String emailFront = account.substring(0, account.indexOf("@"));
				if(emailFront.length() <= 3){
					tv_phone.setText("("+account+")");
				}else if(emailFront.length() > 3 && emailFront.length() <= 7){
					tv_phone.setText("("+emailFront.substring(0, 3)+convertStar(emailFront.length() - 3)+account.substring(account.indexOf("@"))+")");
				}else if(emailFront.length() > 7){
					tv_phone.setText("("+emailFront.substring(0, 3)+convertStar(4)+emailFront.substring(7)+account.substring(account.indexOf("@"))+")");
				}
			}else{
				if(LFormat.isMobileNum(account)){
					// Mobile numbers keep the first 3 characters and everything from index 7 on,
					// so 12345678901 becomes 123 **** 8901.
					tv_phone.setText("("+account.substring(0, 3)+" **** "+account.substring(7)+")");
				}else{
					// Other accounts follow the same length rules as the email prefix, without a
					// domain.
					if(account.length() <= 3){
						tv_phone.setText("("+account+")");
					}else if(account.length() > 3 && account.length() <= 7){
						tv_phone.setText("("+account.substring(0, 3)+convertStar(account.length() - 3)+")");
					}else if(account.length() > 7){
						tv_phone.setText("("+account.substring(0, 3)+convertStar(4)+account.substring(7)+")");
					}
				}
			}
		}else{
			// Clearing the text stops a reused row from showing a previous entry's account.
			tv_phone.setText("");
		}
		
		// State 1 shows pending with no review time, and 2 shows success with the review time.
		// Every other value shows failure, with a support line in place of the time.
		if(entiy.getApply_income_state() == 1){
			tv_state.setText("申请中");
			tv_state.setTextColor(context.getResources().getColor(R.color.integral_text_color));
			tv_examine_time.setText("");
		}else if(entiy.getApply_income_state() == 2){
			tv_state.setText("已成功");
			tv_state.setTextColor(context.getResources().getColor(R.color.integral_text_color));
			tv_examine_time.setText(getDate(entiy.getApply_examine_time()+""));
			tv_examine_time.setTextColor(context.getResources().getColor(R.color.wd_log_gray));
		}else{
			tv_state.setText("失败");
			tv_state.setTextColor(context.getResources().getColor(R.color.alizarin_crimson));
			tv_examine_time.setText("客服电话：400-0000-000");
			tv_examine_time.setTextColor(context.getResources().getColor(R.color.coral));
		}
		
		tv_income_time.setText(getDate(entiy.getApply_income_time()+""));
		
		return convertView;
	}
	
	/**
	 * Builds a run of count asterisks; zero or a negative count gives an empty string.
	 */
	private String convertStar(int count){
		String str = "";
		for (int i = 0; i < count; i++) {
			str+="*";
		}
		return str;
	}
	
	private String getDate(String str){
		
		String s = "";
		// An empty string or 0 means no time was recorded and yields an empty string. Otherwise
		// the value is read as seconds and multiplied by 1000 for Date, so 86400 becomes the day
		// after the epoch.
		if(str.equals("") || str.equals("0")){
			s = "";
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = sdf.format(new Date(Long.valueOf(str) * 1000));
		}
		return s;
	}
}
