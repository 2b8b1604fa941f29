/*
 * A DatePickerDialog whose myShow can first bar every date before today, depending on
 * flag_date_limit.
 */
package com.eldero.qf.ui.custom;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择框
 */
public class Custom_Date_Selector extends DatePickerDialog {

	/** 1: only today and later dates can be picked. */
	public int flag_date_limit = 0;

	public interface OnDateSetListener extends DatePickerDialog.OnDateSetListener {
	}

	public Custom_Date_Selector(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}

	public void myShow() {
		if (flag_date_limit == 1) {
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// The minimum is today's midnight, not the current instant, so today itself stays
			// selectable. The limit is applied only through myShow, and once set it stays even if
			// flag_date_limit later goes back to 0.
			getDatePicker().setMinDate(today.getTimeInMillis());
		}
		show();
	}
}
