// Missing own class of the app, written from its callers: keeps one JSON text per key
// (QF = pending friend requests, SYSTEM_MSG = received system messages) in SharedPreferences.
package com.eldero.qf.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LMyDBqf
{
	public static final String QF = "qf_friend_apply";
	public static final String SYSTEM_MSG = "qf_system_msg";

	private final SharedPreferences sp;
	private final String key;

	public LMyDBqf(Context context, String key)
	{
		// Every key shares the one preferences file qf_db; the instance only picks which entry it
		// reads and writes.
		this.sp = context.getSharedPreferences("qf_db", Context.MODE_PRIVATE);
		this.key = key;
	}

	/** the saved text, "" when nothing is saved */
	public String getData()
	{
		return sp.getString(key, "");
	}

	public void setData(String data)
	{
		// commit writes synchronously and its success result is dropped. A later getData returns
		// this text.
		sp.edit().putString(key, data).commit();
	}

	public void clearData()
	{
		// After removal, getData returns "" again.
		sp.edit().remove(key).commit();
	}
}
