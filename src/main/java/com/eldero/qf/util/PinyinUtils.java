// Missing own class of the app, written from its caller (FriendDBDaoImp): the index letter of a
// contact name for the A-Z index bar: the upper-case first pinyin letter of the first character
// (pinyin4j), the letter itself for Latin letters, "#" for anything else.
package com.eldero.qf.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils
{
	public static String getPinyinLetter(String name)
	{
		if (name == null || name.trim().length() == 0)
		{
			return "#";
		}
		char c = name.trim().charAt(0);
		// Returns null for characters with no Chinese reading, such as Latin letters, so they keep
		// their own character.
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0)
		{
			// A character with several readings uses the first one listed.
			c = pinyin[0].charAt(0);
		}
		c = Character.toUpperCase(c);
		// Digits, symbols and any letters outside A-Z after upper-casing all give "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
