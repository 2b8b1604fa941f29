/*
 * Stores push-session values (token, user id, user name and user icon) as strings in one private
 * SharedPreferences file, each under a fixed key. Each setter writes with commit, and each getter
 * returns null when its key was never stored. ConnectionUtils writes the token before connecting
 * and the user id after a successful connect.
 */
package com.quarevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PushConfigSP {

	/**
	 * 存储用户userid在sharedPerceferences
	 * 
	 * @param context
	 * @param aUserId
	 */
	public static void setPushUserId(Context context, String aUserId){
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spc.edit();
		editor.putString("Push2_UserId", aUserId);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	/**
	 * 获取userId获取 
	 * @param context
	 * @return
	 */
	public static String getPushUserId(Context context) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE); 
		String userID = spc.getString("Push2_UserId", null);
		return userID;
	}
	
	public static String getToken(Context context) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE); 
		// The token uses the unprefixed key "token", unlike the Push2_ keys of the other values.
		String token = spc.getString("token", null);
		return token;
	}
	
	public static void setToken(Context context,String token) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spc.edit();
		// On SharedPreferences, putting null is the same as removing the key, so getToken then
		// returns null as if the token had never been set.
		editor.putString("token", token);
		editor.commit();
	}

	
	public static void setPushUserName(Context context, String name) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spc.edit(); 
		editor.putString("Push2_UserName", name); 
		editor.commit();
	}

	public static String getPushUserName(Context context) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE); 
		String userName = spc.getString("Push2_UserName", null); 
		return userName;
	}
	
	public static void setPushUserIcon(Context context, String userIcon) {
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spc.edit(); 
		editor.putString("Push2_UserIcon", userIcon); 
		editor.commit();
	}

	public static String getPushUserIcon(Context context) { 
		SharedPreferences spc = context.getSharedPreferences("Push2_PushConfig", context.MODE_PRIVATE); 
		String tags = spc.getString("Push2_UserIcon", null);
		return tags;
	}
	
}
