/*
 * A DatePickerDialog for either the birth date or the death date, whose myShow bounds the picker
 * by the other date stored here before showing it.
 */
package com.eldero.qf.ui.custom;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 生辰、忌日选择框：生辰不晚于忌日，忌日不晚于今天
 */
public class Widget_Dialog_DatePicker extends DatePickerDialog {

	private boolean isBirth;
	private Calendar birthDate = Calendar.getInstance();
	private Calendar deadDate = Calendar.getInstance();
	private static final long FIRST_DAY = -5364662400000L; // 1800-01-01

	public interface OnDateSetListener extends DatePickerDialog.OnDateSetListener {
	}

	public Widget_Dialog_DatePicker(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}

	public void setIsBirth(boolean isBirth) {
		this.isBirth = isBirth;
	}

	public void setBirthDate(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based; only the date fields are set, so the time of day from
		// construction stays.
		birthDate.set(year, monthOfYear, dayOfMonth);
	}

	public void setDeadDate(int year, int monthOfYear, int dayOfMonth) {
		deadDate.set(year, monthOfYear, dayOfMonth);
	}

	public void myShow() {
		long now = System.currentTimeMillis();
		// An unset birth date is today: it only limits the death date once one is chosen.
		long min = isBirth || birthDate.getTimeInMillis() > now - 86400000L ? FIRST_DAY : birthDate.getTimeInMillis();
		// Capped at now, so the minimum never passes the death picker's maximum.
		getDatePicker().setMinDate(Math.min(min, now));
		// The birth picker ends at the stored death date, raised to FIRST_DAY if it is earlier;
		// the death picker ends now.
		getDatePicker().setMaxDate(isBirth ? Math.max(deadDate.getTimeInMillis(), FIRST_DAY) : now);
		show();
	}
}
