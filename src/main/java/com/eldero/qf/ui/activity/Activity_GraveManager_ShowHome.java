/*
 * Collects a start date and a number of days (1 to 20) for showing a grave on the home page, then
 * posts them to the server. The date comes from a custom date selector whose listener writes
 * year-month-day text into tvStartTime. The day count comes from a NumberPicker dialog that keeps
 * intDay and tvShowDays in step. On commit, verify reads both text views back, turns the date into
 * a timestamp and fills in the user ids. getJSONObject builds the request from those fields, so
 * verify must succeed first. A reply with result 1 closes the screen.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.Custom_Date_Selector;
import com.eldero.qf.ui.model.GravebuildCommitModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GraveManager_ShowHome extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Seeded with today in findViewById and overwritten by each date pick; month is zero-based, as
	 * Calendar gives it.
	 */
	private int day;
	private int month;
	private int year;

	private TextView tvStartTime;
	private TextView tvShowDays;

	private String strStartTime;
	private String strShowDays;

	private Custom_Date_Selector wDatePicker;

	private AlertDialog mAlertDialog;
	private NumberPicker numPicker;
	private String tmpStr;

	/**
	 * Chosen day count, starting at 1 to match the picker's minimum; it is sent as the date field.
	 */
	private int intDay = 1;

	private String grave_id;
	private String grave_mongo_id;
	private String user_id_mongo;
	private String id_user;

	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gravemanage_showhome);
	}

	@Override
	public void findViewById() {
		Intent intent = getIntent();
		grave_id = intent.getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
		grave_mongo_id = intent.getStringExtra("KEY_MONGo");

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The selector opens on today's date taken just above, and its listener writes the chosen
		// date back into these fields.
		wDatePicker = new Custom_Date_Selector(this, new DatePickerLisenter(), year, month, day);
		wDatePicker.flag_date_limit = 1;

		setViewTitle("首页显示");
		setLeftBtn(R.drawable.left_button, this);
		tvStartTime = (TextView) findViewById(R.id.tv_gravemanager_home_starttime);
		tvShowDays = (TextView) findViewById(R.id.tv_gravemanager_home_showdays);
		LinearLayout llStartTime = (LinearLayout) findViewById(R.id.ll_gravemanager_home_starttime);
		LinearLayout llShowDays = (LinearLayout) findViewById(R.id.ll_gravemanager_home_showdays);
		TextView tvCondition = (TextView) findViewById(R.id.tv_gravemanager_home_condition);
		TextView tvCommit = (TextView) findViewById(R.id.tv_gravemanager_home_commit);
		TextView tvReset = (TextView) findViewById(R.id.tv_gravemanager_home_reset);
		tvCondition.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		llStartTime.setOnClickListener(this);
		llShowDays.setOnClickListener(this);
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_gravemanager_home_starttime:
			wDatePicker.myShow();
			break;
		case R.id.ll_gravemanager_home_showdays:
			showAlertDialog();
			break;
		case R.id.tv_gravemanager_home_condition:
			showCondition();
			break;
		case R.id.tv_gravemanager_home_commit:
			if (verify()) {
				postTask();
			}
			break;
		case R.id.tv_gravemanager_home_reset:
			// Clears both fields and resets the picker state, so the next dialog opens at 1 and
			// confirming it untouched shows 1天 again.
			tvStartTime.setText("");
			tvShowDays.setText("");
			intDay = 1;
			flag_scroll = false;
			break;
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.alert_ok:
			if (!LFormat.isEmpty(tmpStr)) {
				tvShowDays.setText(tmpStr);
			}
			mAlertDialog.dismiss();
			break;
		// Shared close action for both dialogs, since each one hands its cancel button to this
		// activity's onClick.
		case R.id.alert_cancel:
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void showCondition() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_showmsg, null);
		TextView alert_title = (TextView) view.findViewById(R.id.alert_title);
		TextView tvCancel = (TextView) view.findViewById(R.id.alert_cancel);
		alert_title.setText("显示条件");
		tvCancel.setText("关    闭");
		tvCancel.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		// The custom layout replaces the window content only after show(), which is when the
		// dialog has created its window.
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}

	/**
	 * 显示天数选择框
	 */
	@SuppressLint("InflateParams")
	private void showAlertDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_dayselect, null);
		TextView alert_title = (TextView) view.findViewById(R.id.alert_title);
		numPicker = (NumberPicker) view.findViewById(R.id.numberPicker_days);
		// Range is 1 to 20 days, opening at the last chosen count so that reopening the dialog
		// keeps the earlier pick.
		numPicker.setMaxValue(20);
		numPicker.setMinValue(1);
		numPicker.setValue(intDay);
		alert_title.setText("请选择天数");
		TextView tvCancel = (TextView) view.findViewById(R.id.alert_cancel);
		TextView tvOk = (TextView) view.findViewById(R.id.alert_ok);
		tvCancel.setText("取    消");
		tvOk.setText("设    定");
		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未滚动选择时显示当前天数
				if (!flag_scroll) {
					// onValueChange already wrote the text whenever the value moved, so only an
					// untouched picker needs this; opening and confirming straight away shows 1天.
					tvShowDays.setText(intDay + "天");
				}
				mAlertDialog.dismiss();
			}
		});
		numPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {

			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
			}
		});
		numPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Marks that the value changed so OK won't overwrite the text; the view updates
				// live, even if the dialog is then cancelled.
				flag_scroll = true;
				intDay = newVal;
				tvShowDays.setText(newVal + "天");
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
	}

	/**
	 * True once the picker value has changed since the last reset; reopening the dialog does not
	 * clear it.
	 */
	private boolean flag_scroll = false;

	private class DatePickerLisenter implements Custom_Date_Selector.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Activity_GraveManager_ShowHome.this.year = year;
			Activity_GraveManager_ShowHome.this.month = monthOfYear;
			Activity_GraveManager_ShowHome.this.day = dayOfMonth;
			tvStartTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	}

	/**
	 * Checks grave id, start text, day text and session user id in that order, shows a toast for
	 * the first that fails, and returns false. On success it leaves strStartTime holding a
	 * timestamp and fills id_user and user_id_mongo for getJSONObject.
	 */
	private boolean verify() {
		boolean flag = false;
		if (grave_id == null) {
			Toast.makeText(Activity_GraveManager_ShowHome.this, "墓园id系统异常，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			strStartTime = tvStartTime.getText().toString().trim();
			if (LFormat.isEmpty(strStartTime)) {
				Toast.makeText(Activity_GraveManager_ShowHome.this, "开始时间不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Replaces the display text with the timestamp LDate derives from it using the
				// yyyy-MM-dd pattern; the request sends that value.
				strStartTime = LDate.date2TimeStamp(strStartTime, "yyyy-MM-dd");
				strShowDays = tvShowDays.getText().toString().trim();
				if (LFormat.isEmpty(strShowDays)) {
					Toast.makeText(Activity_GraveManager_ShowHome.this, "请填写显示天数！", Toast.LENGTH_SHORT).show();
				} else {
					if (LFormat.isEmpty(MApplication.getInstance().getUser_2().user_id)) {
						Toast.makeText(Activity_GraveManager_ShowHome.this, "没有用户id信息", Toast.LENGTH_SHORT).show();
					} else {
						id_user = MApplication.getInstance().getUser_2().user_id;
						user_id_mongo = MApplication.getInstance().getUser_2()._id;
						flag = true;
					}

				}
			}
		}
		return flag;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/applyForIndexShow");
		// Concatenating with "" would turn a null id into the text null; verify has already
		// rejected that case.
		mJson.put("cemetery_id", "" + grave_id);
		mJson.put("user_id", id_user);
		mJson.put("special_cemetery_show_time", strStartTime);
		// date carries the day count, not a date; for example, 7 days sends "7".
		mJson.put("date", "" + intDay);
		mJson.put("cemetery_id_mongo", grave_mongo_id);
		mJson.put("user_id_mongo", user_id_mongo);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}

	public void postTask() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						GravebuildCommitModel entity = (GravebuildCommitModel) fromJosn(t, null, GravebuildCommitModel.class);
						if (entity != null) {
							// A result of 0 shows the server's message and leaves the form open
							// for another try; 1 closes the screen.
							switch (entity.result) {
							case 0:
								Toast.makeText(Activity_GraveManager_ShowHome.this, entity.msg, Toast.LENGTH_SHORT).show();
								break;
							case 1:
								finishActivity();
								Toast.makeText(Activity_GraveManager_ShowHome.this, "操作成功!", Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs whether or not parsing threw, because the catch above swallows the
					// error.
					customProDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					customProDialog.dismiss();
					onBaseFailure(null);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

}
