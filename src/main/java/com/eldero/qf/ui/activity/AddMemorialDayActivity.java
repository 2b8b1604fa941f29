/*
 * Collects a date, a type flag and a remark of at most 40 characters for a special day of one
 * cemetery record, posts them to the server and returns the created entry to the caller. The
 * record's _id comes from the intent extra keyed by GraveyardManageActiviry. The date picker
 * starts at today and writes year, month, day and the visible label, and addMemorialDay refuses to
 * send while that label is blank. On a success reply a MemorialDayModelList is built from the same
 * fields, including the year, plus the returned special_day_info_id, set as the activity result
 * under MEMORIAL, and the screen finishes.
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
import com.eldero.qf.ui.model.MemorialDayModelList;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemorialDayActivity extends BaseFragmentActivity{

	private RelativeLayout linearLayout_date; 
	private TextView memorial_day_tv;  
	private CheckBox memorial_checkBox;  
	private EditText remark_editText;
	private Custom_Date_Selector wDatePicker;
	/**
	 * Sent as _id so the server knows which cemetery record gets the new day.
	 */
	private String _id;
	private int day;  
	/**
	 * Zero-based as Calendar and DatePicker give it; every value sent or shown adds 1.
	 */
	private int month;  
	private int year;  
	/**
	 * Result extra key, public and static so the calling screen can read the MemorialDayModelList
	 * back.
	 */
	public static String MEMORIAL="memorial";  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		_id=getIntent().getStringExtra(GraveyardManageActiviry.KEY_GRAVEYARDMANAGEACTIVIRY);
	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.add_memorial_day_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("特殊纪念");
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
			// Example: typing past the limit to 41 characters cuts the text to its first 40;
			// setText fires this watcher again, but 40 passes untouched, so it does not loop.
			if(remark_editText.getText().toString().length()>=max_count+1){
				remark_editText.setText(remark_editText.getText().toString().substring(0, max_count));
				// Puts the cursor back at the end after the text is replaced.
				remark_editText.setSelection(remark_editText.getText().toString().length());
				Toast.makeText(AddMemorialDayActivity.this, "特殊纪念的最大字符数为"+max_count+"！", Toast.LENGTH_LONG).show();
			}
		}
	};
	//添加特殊纪念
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
	                        	MemorialDayModelList model=new MemorialDayModelList();
	                        	model.setSpecial_day(day);
	                        	// The only value taken from the reply; every other field repeats
	                        	// what getJSONObject sent.
	                        	model.setSpecial_day_info_id(json.getString("special_day_info_id"));
	                        	// A checked box maps to type 0 and an unchecked one to 1, the same
	                        	// rule as the request.
	                        	model.setSpecial_day_type(memorial_checkBox.isChecked()?0:1);
	                        	model.setSpecial_day_remarks(remark_editText.getText().toString().trim());
	                        	// Example: monthOfYear 11 and dayOfMonth 20 give special_month 12
	                        	// and special_time "12月20日".
	                        	model.setSpecial_month(month+1);
	                        	model.setSpecial_time((month+1)+"月"+day+"日");
	                        	// Unlike the ancestral-hall version, this model also keeps the
	                        	// year.
	                        	model.setSpecial_year(year);
	                        	Intent intent=new Intent();
	                        	// putExtra with an object needs MemorialDayModelList to be
	                        	// Parcelable or Serializable.
	                        	intent.putExtra(MEMORIAL, model);
	                        	setResult(RESULT_OK, intent);
	                        	finishActivity();
	                        } else {
	                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
	                        }
	                        
	                        // Closes the progress dialog after either result branch.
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
		// The action and the _id field distinguish this cemetery request from the ancestral-hall
		// one, which sends two hall ids instead.
		object.put("action", "appCemetery/addSpecialDay");
		object.put("_id", _id);
		object.put("special_day_type", memorial_checkBox.isChecked()?0:1);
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
			AddMemorialDayActivity.this.year = year;
			AddMemorialDayActivity.this.month = monthOfYear;
			AddMemorialDayActivity.this.day = dayOfMonth;
			// Example: year Y, monthOfYear 0 and dayOfMonth 9 show as "Y-1-9".
			memorial_day_tv.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		}
	}
}
