// Stand-in for Mob SMSSDK cn.smssdk.utils.SMSLog: the SDK's logger (to android.util.Log, tag "SMSSDK").
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog
{
	private static final SMSLog INSTANCE = new SMSLog();

	public static SMSLog getInstance()
	{
		return INSTANCE;
	}

	public int w(Throwable t)
	{
		return Log.w("SMSSDK", t);
	}
}
