/*
 * Feeds UserFbManager records into list rows, one row per record, and reuses an inflated row when
 * the list passes one back. Child views are looked up through ViewHolder.get. Each row shows the
 * record's buy time, a coloured consumption amount, a type label and an info text. The buy time is
 * read as a string of seconds and multiplied by 1000 to get milliseconds. If it falls on the
 * device's current date it is shown as "今天" with hour:minute; otherwise the year goes in the date
 * view and month-day in the time view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.UserFbManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_Fb_Manager extends BaseAdapter {
	private Context context;
	private LayoutInflater lif;
	private List<UserFbManager> mUserFbManager;

	public Adapter_Fb_Manager(Context context,List<UserFbManager> mUserFbManager) {
		this.context=context;
		this.mUserFbManager=mUserFbManager;
		this.lif=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.mUserFbManager.size();
	}

	@Override
	public Object getItem(int i) {
		return mUserFbManager.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
	
		if (view==null) {
			view=this.lif.inflate(R.layout.listitem_fb_manager, null);
		}
		TextView tv_data=ViewHolder.get(view, R.id.tv_data);
		TextView tv_time=ViewHolder.get(view, R.id.tv_time);
		TextView tv_fb=ViewHolder.get(view, R.id.tv_fb);
		TextView tv_fb_manager=ViewHolder.get(view, R.id.tv_fb_manager);
		TextView tv_content=ViewHolder.get(view, R.id.tv_content);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	      // Long.valueOf throws NumberFormatException on a non-numeric buy_time; for "1700000000"
	      // the Date gets 1700000000000 ms.
	      String date= sdf.format(new Date(Long.valueOf(mUserFbManager.get(i).getBuy_time())*1000));

		// Both sides use the same yyyy-MM-dd pattern in the default time zone, so only the
		// calendar day is compared and the time of day is ignored.
		if (date.equals(getTodayDate())){
			tv_data.setText("今天");
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
			tv_time.setText(sdfTime.format(new Date(Long.valueOf(mUserFbManager.get(i).getBuy_time())*1000)));
		}else{
			SimpleDateFormat sdfData = new SimpleDateFormat("yyyy");
			tv_data.setText(sdfData.format(new Date(Long.valueOf(mUserFbManager.get(i).getBuy_time())*1000)));
			SimpleDateFormat sdfTime = new SimpleDateFormat("MM-dd");
			tv_time.setText(sdfTime.format(new Date(Long.valueOf(mUserFbManager.get(i).getBuy_time())*1000)));
	    }
		 
		// The amount is wrapped in a font tag and rendered through Html.fromHtml, so it shows in
		// #FF6600 and any markup inside the amount string is parsed too.
		tv_fb.setText(Html.fromHtml("<font color=#FF6600>"+mUserFbManager.get(i).getConsumption_fb_show()+"</font>"));
		
		tv_fb_manager.setText(" 福币 ("+mUserFbManager.get(i).getConsumption_type_show()+")");
		
		tv_content.setText(mUserFbManager.get(i).getConsumption_info());
		
		return view;
	}
	/**
	 * Must use the same pattern as the one above; if either pattern changes alone, the equality
	 * check never matches and every row takes the year/month-day branch.
	 */
	private String getTodayDate() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    String date = sdf.format(new java.util.Date());       
	    
	    return date;
	  }

}
