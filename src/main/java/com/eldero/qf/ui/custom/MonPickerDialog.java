// Missing own class of the app, written from its user (Activity_Sign_log): a date picker dialog
// that picks only a year and a month (the day column is hidden).
package com.eldero.qf.ui.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

public class MonPickerDialog extends DatePickerDialog
{
	public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
	{
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		// The day column is looked up by its framework resource name; where no view has that id,
		// the column stays visible and only the title changes.
		View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null)
		{
			day.setVisibility(View.GONE);
		}
		// monthOfYear is zero-based, hence the + 1, so month 0 shows as 1月; onDateChanged keeps
		// the title in step as the wheels turn.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day)
	{
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}
}
