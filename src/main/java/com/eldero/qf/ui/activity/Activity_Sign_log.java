/*
 * Shows a month calendar of the user's sign-ins and fetches each month's records from the server
 * as the user moves between months. The month is held in currentTime as yyyy-MM. It is set at
 * startup, by the calendar's month-change callback or by the month picker, and then getSignLog
 * posts the request built by getJSONObject. Returned timestamps become yyyy-MM-dd marks on the
 * calendar. Months that loaded successfully are remembered in timeLocal and not fetched again.
 * setListener relies on the views that findViewById assigns.
 */
package com.eldero.qf.ui.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.MonPickerDialog;
import com.eldero.qf.ui.custom.SignCalendar;
import com.eldero.qf.ui.model.SignLog;
import com.eldero.qf.ui.model.SignLogModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sign_log extends BaseFragmentActivity implements
		View.OnClickListener,SignCalendar.OnCalendarDateChangedListener{	
	
	private Button btn_back;
	private SignCalendar calendar;
	private LinearLayout layout_date;
	private TextView tv_date;
	/**
	 * Months already loaded with result 1, as yyyy-MM strings; getSignLog returns early for any of
	 * them.
	 */
	private List<String> timeLocal = new ArrayList<String>();
	/**
	 * Month being shown and requested, as yyyy-MM; it is sent as strMonth.
	 */
	private String currentTime;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_sign_log);
		MApplication.getInstance().addActivity(this);
	}

	@Override
	public void findViewById() {
		btn_back = (Button)findViewById(R.id.btn_back);
		layout_date = (LinearLayout)findViewById(R.id.layout_date);
		tv_date = (TextView)findViewById(R.id.tv_date);
		setThisMonth();
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
		// The calendar is reset and drawn before the first fetch, so the marks from getSignLog
		// land on a visible month.
		calendar.clearAll();
		calendar.showCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		// currentTime must be set before getSignLog, because both the cache check and the request
		// body read it.
		currentTime = sdf.format(new Date(
				System.currentTimeMillis()));
		getSignLog();
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		calendar.setOnCalendarDateChangedListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/querySignLogList");
		mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		mJson.put("strMonth", currentTime);
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finishActivity();
				break;
			case R.id.layout_date:
				ShowMonPicker();
				break;
			default:
				break;
		}
	}


	@Override
	public void onCalendarDateChanged(int year, int month) {		
		tv_date.setText(formString(year, month));
		// The listener's month is used as given, with no +1, unlike the picker callback below.
		currentTime=formString(year, month);
		getSignLog();//先去拿log判断
	}
	
	private void setThisMonth() {
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
		String date2 = sdf2.format(new Date(System.currentTimeMillis()));
		tv_date.setText(date2);
	}
		
	private void ShowMonPicker(){
		 new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					// Handles only the first onDateSet from this dialog, so a repeated callback
					// does not redraw the calendar or post a second request.
					boolean mFired = false;
					@Override
					public void onDateSet(DatePicker view, int year,int month, int day) {
						if (!mFired) {
							mFired = !mFired;
							// DatePicker months count from 0, so 1 is added to match the yyyy-MM
							// form; picking index 4 gives month 5, written "-05".
							tv_date.setText(formString(year, month+1));;
							currentTime=formString(year, month+1);
							calendar.showCalendar(year, month+1);
							getSignLog();//先去拿log判断
						}
					}
				}, Calendar.getInstance().get(Calendar.YEAR), 
				Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Zero-pads a one-digit month: year y with month 5 gives y-05, and month 12 gives y-12.
	 */
	private String formString(int year, int month) {
		String monthStr="" + month;
		return monthStr.length()<=1?year + "-0" + monthStr: year + "-" + month;
	}
	
	private void getSignLog(){
		for(String time:timeLocal){
			if(time.equals(currentTime))
				return;
		}
		// Both sides are parsed as the first of their month, so the comparison is by month; later
		// months are never requested and get no marks.
		if(getDate(currentTime)<=getCurrentDate()){
			customProDialog.showProDialog("正在加载...");
			try {
				postDataTask(getJSONObject(), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						try {
							SignLogModel entiy = (SignLogModel) Activity_Sign_log.this
									.fromJosn(t, null, SignLogModel.class);
							if (entiy.result == 1) {
								List<String> dateList = new ArrayList<String>();
								if(entiy.getList().size()>0){
									for (SignLog mSignLog : entiy.getList()) {
										// add_time_int is read as seconds and multiplied by 1000
										// to get milliseconds for Date.
										dateList.add(formatDateStr(Long.valueOf(mSignLog.getAdd_time_int())*1000));
									}
									calendar.addMarks(dateList,R.drawable.green_round); 
								}else{
									Toast.makeText(Activity_Sign_log.this, "本月无签到！",Toast.LENGTH_SHORT).show();
								}
								// The month is cached only on result 1, so an error response lets
								// the month be fetched again later.
								timeLocal.add(currentTime);//当前获取过的日期标志
							} else {
								Toast.makeText(Activity_Sign_log.this, entiy.msg,Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							customProDialog.dismiss();
						}
						super.onSuccess(t);
						customProDialog.dismiss();
					}
	
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onBaseFailure(null);
						customProDialog.dismiss();
					}
				});// 提交
			} catch (JSONException e) {
				customProDialog.dismiss();
				e.printStackTrace();
			}
		}
	}
		
	private String formatDateStr(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date));
	}

	private long getCurrentDate() {
		// Formatting now as yyyy-MM and parsing it back drops the day and time, giving the start
		// of the current month in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String yMDay = sdf.format(new Date(System.currentTimeMillis()));
		Date d = null;
		try {
			d = sdf.parse(yMDay);
		} catch (Exception e) {

		}
		return d.getTime();
	}
	
	private long getDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date d = null;
		try {
			d = sdf.parse(dateStr);
		} catch (Exception e) {

		}
		return d.getTime();
	}
	
}
