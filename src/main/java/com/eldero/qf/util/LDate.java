// Missing own class of the app, written from its callers: server times are epoch seconds,
// chat record times (ChatRecord.up_time) are epoch milliseconds.
package com.eldero.qf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LDate
{
	/** epoch seconds as text -> formatted date; "" for an empty value */
	public static String timeStamp2Date(String seconds, String format)
	{
		// The text "null" also counts as empty. Any other non-numeric text throws
		// NumberFormatException below.
		if (seconds == null || seconds.trim().length() == 0 || seconds.equals("null"))
		{
			return "";
		}
		// Formats in the default time zone; for example, "86400" with yyyy-MM-dd gives 1970-01-02
		// in UTC.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** formatted date -> epoch seconds as text; "" when the text does not match the format */
	public static String date2TimeStamp(String date, String format)
	{
		try
		{
			// Fractions of a second are dropped; in UTC, "1970-01-02" gives "86400".
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
		}
		catch (ParseException e)
		{
			return "";
		}
	}

	/** whole local calendar days from epoch milliseconds to now: 0 today, 1 yesterday (the 31st seen on the 1st), negative ahead */
	public static int daysAgo(long millis)
	{
		long now = System.currentTimeMillis();
		TimeZone zone = TimeZone.getDefault();
		// Shifting both times by their local offset puts day boundaries at local midnight. At
		// UTC+8, from 23:00 yesterday to 01:00 today gives 1.
		return (int) (Math.floor((now + zone.getOffset(now)) / 86400000.0) - Math.floor((millis + zone.getOffset(millis)) / 86400000.0));
	}

	/** epoch milliseconds -> 今天/昨天/前天 HH:mm, MM-dd HH:mm this year, otherwise yyyy-MM-dd HH:mm */
	public static String getChatTime(long millis)
	{
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		String hm = new SimpleDateFormat("HH:mm").format(then.getTime());
		// A different calendar year always gives the full date, so 31 December seen on 1 January
		// is not shown as 昨天.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR))
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(then.getTime());
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		switch (days)
		{
		case 0:
			return "今天 " + hm;
		case 1:
			return "昨天 " + hm;
		case 2:
			return "前天 " + hm;
		// Also taken for negative differences, that is, for later times in the same year.
		default:
			return new SimpleDateFormat("MM-dd HH:mm").format(then.getTime());
		}
	}
}
