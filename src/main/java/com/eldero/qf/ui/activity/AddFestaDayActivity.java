/*
 * Collects a date, a type flag and a remark of at most 40 characters for a special day of an
 * ancestral hall, posts them to the server and returns the created entry to the caller. The hall's
 * ids arrive as intent extras "0" and "1". The date picker starts at today and writes year, month,
 * day and the visible label, and addMemorialDay refuses to send while that label is blank. On a
 * success reply a FestaDayModel is built from the same fields plus the returned id, set as the
 * activity result under MEMORIAL, and the screen finishes.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.custom.Custom_Date_Selector;
import com.eldero.qf.ui.model.FestaDayModel;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFestaDayActivity extends BaseFragmentActivity{

	private RelativeLayout linearLayout_date; 
	private TextView memorial_day_tv;  
	private CheckBox memorial_checkBox;  
	private EditText remark_editText;
	private Custom_Date_Selector wDatePicker;
	/**
	 * Defaults to 0 when the caller supplies no extra "1".
	 */
	private int ancestral_hall_myid;
	private int day;  
	/**
	 * Zero-based as Calendar and DatePicker give it; every value sent or shown adds 1.
	 */
	private int month;  
	private int year;  
	private String ancestral_hall_obid;
	/**
	 * Result extra key, public and static so the calling screen can read the FestaDayModel back.
	 */
	public static String MEMORIAL="memorial";  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		ancestral_hall_obid=getIntent().getStringExtra("0");
		ancestral_hall_myid=getIntent().getIntExtra("1", 0);
	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.add_festa_day_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("特殊祭日");
		linearLayout_date=(RelativeLayout) findViewById(R.id.linearLayout_date);
		memorial_day_tv=(TextView) findViewById(R.id.memorial_day_tv);
		memorial_checkBox=(CheckBox) findViewById(R.id.memorial_chechBox);
		remark_editText=(EditText) findViewById(R.id.remark_editText);
		// Today's date seeds the fields and the picker, but the label is written only by
		// onDateSet.
		Calendar calendar=Calendar.getInstance();
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
		wDatePicker=new Custom_Date_Selector(this, new DatePickerLisenter(), year, month, day);
	}

	@Override
	public void setListener() {
		linearLayout_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wDatePicker.myShow();
			}
		});
		setRightBtn("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMemorialDay();
			}
		});
		setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		remark_editText.addTextChangedListener(textWatcher);
	}
	private TextWatcher textWatcher=new TextWatcher() {
		// Remark limit in characters, checked after every edit.
		int max_count=40;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Example: pasting 45 characters gives length 45, at least 41, so the text is cut to
			// its first 40; setText fires this watcher again, but 40 passes untouched, so it does
			// not loop.
			if(remark_editText.getText().toString().length()>=max_count+1){
				remark_editText.setText(remark_editText.getText().toString().substring(0, max_count));
				// Puts the cursor back at the end after the text is replaced.
				remark_editText.setSelection(remark_editText.getText().toString().length());
				Toast.makeText(AddFestaDayActivity.this, "特殊祭日的最大字符数为"+max_count+"！", Toast.LENGTH_LONG).show();
			}
		}
	};
	//添加特殊祭日
	protected void addMemorialDay() {
		// Blank means no date was picked yet, even though year, month and day already hold today.
		if (TextUtils.isEmpty(memorial_day_tv.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
		} else {
			customProDialog.showProDialog("上传中...");
			try {
				postDataTask(getJSONObject(), new AjaxCallBack<String>() {
	                @Override
	                public void onFailure(Throwable t, int errorNo, String strMsg) {
	                    super.onFailure(t, errorNo, strMsg);
	                    onBaseFailure(null);
	                }

	                @Override
	                public void onSuccess(String t) {
	                    try {
	                        JSONObject json = new JSONObject(fromJosn(t));
	                        if (json.getString("result").equals("1")) {
	                        	FestaDayModel model=new FestaDayModel();
	                        	model.setSpecial_day(day);
	                        	model.setSpecial_day_id(json.getString("special_day_id"));
	                        	model.setSpecial_day_remarks(remark_editText.getText().toString().trim());
	                        	// A checked box maps to type 0 and an unchecked one to 1, the same
	                        	// rule getJSONObject sent.
	                        	model.setSpecial_day_type(memorial_checkBox.isChecked()?0:1);
	                        	// Example: monthOfYear 2 and dayOfMonth 5 give special_month 3 and
	                        	// special_time "3月5日".
	                        	model.setSpecial_month(month+1);
	                        	model.setSpecial_time((month+1)+"月"+day+"日");
	                        	Intent intent=new Intent();
	                        	// putExtra with an object needs FestaDayModel to be Parcelable or
	                        	// Serializable.
	                        	intent.putExtra(MEMORIAL, model);
	                        	setResult(RESULT_OK, intent);
	                        	finishActivity();
	                        } else {
	                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
	                        }
	                        
	                        customProDialog.dismiss();
	                    } catch (Exception e) {
	                    	e.printStackTrace();
	                    }
	                    super.onSuccess(t);
	                }
	            });
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("action", "appAncestralHall/addAncestralHallSpecialDay");
		object.put("ancestral_hall_obid", ancestral_hall_obid);
		object.put("ancestral_hall_myid", ancestral_hall_myid);
		object.put("special_day_type", memorial_checkBox.isChecked()?0:1);
		// special_year is sent, but the returned model keeps only month and day.
		object.put("special_year", year);
		object.put("special_month", month+1);
		object.put("special_day", day);
		object.put("special_day_remarks", remark_editText.getText().toString().trim());
		object.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		object.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return object.toString();
	}
	
	private class DatePickerLisenter implements Custom_Date_Selector.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Overwrites the fields with the chosen date; month stays zero-based here and is
			// shifted only when sent or shown.
			AddFestaDayActivity.this.year = year;
			AddFestaDayActivity.this.month = monthOfYear;
			AddFestaDayActivity.this.day = dayOfMonth;
			// Example: year Y, monthOfYear 2 and dayOfMonth 5 show as "Y-3-5".
			memorial_day_tv.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		}

	}

}
