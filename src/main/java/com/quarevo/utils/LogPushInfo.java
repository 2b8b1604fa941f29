/*
 * Verbose logging gated by one static flag shared by the whole module, so every LogInfo call is
 * dropped while isDebug is false.
 */
package com.quarevo.utils;

import android.util.Log;

public class LogPushInfo {

	public static String TAG="QuareVoRongCloud";
	public static boolean isDebug=false;
	
	public static void LogInfo(String msg){
		if(isDebug){
			Log.v(TAG, msg);
		}
	}
	
	public static void LogInfo(String tag,String msg){
		if(isDebug){
			Log.v(tag, msg);
		}
	}
	
	public static boolean isDebug() {
		return isDebug;
	}
	public static void setDebug(boolean isDebug) {
		LogPushInfo.isDebug = isDebug;
	}
	
	
}
