// Missing own class of the app, written from its user (Activity_Sign_log): a month calendar that
// marks the signed-in days; its arrows change the month and tell the listener.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignCalendar extends LinearLayout
{
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public interface OnCalendarDateChangedListener
	{
		void onCalendarDateChanged(int year, int month);
	}

	private OnCalendarDateChangedListener listener;
	private Map<String, Integer> marks = new HashMap<String, Integer>(); // yyyy-MM-dd -> 背景
	/**
	 * Six rows of seven cells cover any month: a 31-day month whose first day falls in column 6
	 * ends in cell 36.
	 */
	private TextView[] days = new TextView[42];
	private TextView title;
	/**
	 * Year and month of the page shown; addMarks and clearAll redraw this same page.
	 */
	private int year, month; // month 1-12

	public SignCalendar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// row() both creates a line and appends it to this layout, so the call order fixes the
		// layout: header, weekday names, then six lines of days.
		LinearLayout head = row();
		head.addView(cell("<", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				move(-1);
			}
		}));
		title = cell("", null);
		head.addView(title);
		head.addView(cell(">", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				move(1);
			}
		}));
		LinearLayout week = row();
		for (String w : WEEK)
		{
			week.addView(cell(w, null));
		}
		for (int r = 0; r < 6; r++)
		{
			LinearLayout line = row();
			for (int c = 0; c < 7; c++)
			{
				days[r * 7 + c] = cell("", null);
				line.addView(days[r * 7 + c]);
			}
		}
		showCalendar();
	}

	private LinearLayout row()
	{
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView cell(String text, OnClickListener click)
	{
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 12, 0, 12);
		tv.setOnClickListener(click);
		tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	private void move(int step)
	{
		Calendar c = Calendar.getInstance();
		// Calendar normalises the month: from month 12 with step 1 it sets month index 12, which
		// becomes January of the next year; step -1 from January gives December of the year
		// before.
		c.set(year, month - 1 + step, 1);
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		if (listener != null)
		{
			// The listener runs after the page is redrawn, so it receives the new year and month.
			listener.onCalendarDateChanged(year, month);
		}
	}

	/** 显示本月 */
	public void showCalendar()
	{
		Calendar c = Calendar.getInstance();
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** 显示某年某月(1-12) */
	public void showCalendar(int year, int month)
	{
		this.year = year;
		this.month = month;
		title.setText(String.format(Locale.CHINA, "%d年%d月", year, month));
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so first is the number of blank cells before day 1, in line
		// with WEEK, which starts on Sunday.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < days.length; i++)
		{
			// For a 30-day month whose first day gives first = 3, cells 3 to 32 show 1 to 30 and
			// the other cells stay blank.
			int day = i - first + 1;
			boolean in = day >= 1 && day <= count;
			days[i].setText(in ? String.valueOf(day) : "");
			// Marks are looked up by a key with two-digit month and day, so the strings passed to
			// addMarks must be padded the same way to match.
			Integer mark = in ? marks.get(String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day)) : null;
			// Unmarked cells get background 0, which clears any mark left from a previous page.
			days[i].setBackgroundResource(mark == null ? 0 : mark);
			days[i].setTextColor(mark == null ? Color.DKGRAY : Color.WHITE);
		}
	}

	/** 标记日期(yyyy-MM-dd) */
	public void addMarks(List<String> dates, int resid)
	{
		for (String date : dates)
		{
			// Marks persist across month changes, and marking a date again replaces its background
			// resource.
			marks.put(date, resid);
		}
		showCalendar(year, month);
	}

	public void clearAll()
	{
		marks.clear();
		showCalendar(year, month);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener)
	{
		this.listener = listener;
	}
}
