// Missing own class of the app, written from its callers: text checks and count formatting.
package com.eldero.qf.util;

import java.util.regex.Pattern;

public class LFormat
{
	/**
	 * 11 digits: a 1, a second digit from 3 to 9, then nine more. The input is trimmed before
	 * matching.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

	/** null, "" or only blanks */
	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEqual(String a, String b)
	{
		// Two nulls count as equal; null and "" do not.
		return a == null ? b == null : a.equals(b);
	}

	/** Chinese 11-digit mobile number, e.g. 13812345678 */
	public static boolean isMobileNum(String s)
	{
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	public static boolean isEmail(String s)
	{
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** only Chinese characters (at least one) */
	public static boolean checkTextCheseOnly(String s)
	{
		// Not trimmed, so a space anywhere fails. Only the range U+4E00 to U+9FA5 is accepted.
		return s != null && CHINESE.matcher(s).matches();
	}

	/** counts: below 10000 as they are, above with one decimal in 万, e.g. 12000 -> "1.2万", 10000 -> "1万" */
	public static String zan(long count)
	{
		if (count < 10000)
		{
			return String.valueOf(count);
		}
		// Truncates and never rounds: 19999 gives tenths 19 and "1.9万", and 100000 gives "10万".
		// Negative counts pass through unchanged.
		long tenths = count / 1000;
		return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
	}
}
