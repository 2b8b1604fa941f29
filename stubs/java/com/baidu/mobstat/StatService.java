// Stand-in for Baidu Mobile Statistics (mtj-sdk). The served jar 4.0.7.6 is old class-format code
// without stack map frames, which fails bytecode verification once Robolectric instruments it, so
// it can't run here. Page statistics go to Baidu's servers and change nothing in the app: this
// stand-in only keeps the called members and logs the pages.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService
{
	/**
	 * Ignores the key, which Baidu's StatService uses to identify the app in what it reports.
	 */
	public static void setAppKey(String appKey)
	{
	}

	public static void onPageStart(Context context, String pageName)
	{
		Log.d("StatService", "page start: " + pageName);
	}

	public static void onPageEnd(Context context, String pageName)
	{
		Log.d("StatService", "page end: " + pageName);
	}
}
