// Missing own class of the app, written from its callers (NetBroadcastReceiver,
// UploadImageReceiver): current network type, 1 = wifi, 2 = mobile via a WAP access point,
// 3 = other mobile, -1 = no network.
package com.eldero.qf.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LNetType
{
	public static int getAPNType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no network and gives -1.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return 1;
		}
		// Every connected non-wifi type reaches here. An extra info containing wap in any case
		// gives 2; null or any other text gives 3.
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap") ? 2 : 3;
	}
}
