// Missing own class of the app, written from its callers: SharedPreferences wrapper for the saved
// login user (JSON text), the third-party-login flag, the update check results and the version of
// the navigation guide last shown.
package com.eldero.qf.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpImp
{
	/**
	 * Created by the first getInstance call and then kept; every getter and setter shares its one
	 * SharedPreferences file.
	 */
	private static SpImp instance;
	private final SharedPreferences sp;

	private SpImp(Context context)
	{
		sp = context.getSharedPreferences("qf_sp", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot each build an instance. The application context is held
	 * when there is one, so the singleton never keeps the calling activity alive, and the context
	 * passed on later calls is ignored.
	 */
	public static synchronized SpImp getInstance(Context context)
	{
		if (instance == null)
		{
			Context app = context.getApplicationContext();
			instance = new SpImp(app != null ? app : context);
		}
		return instance;
	}

	public String getUser()
	{
		// Returns an empty string, not null, when no user has been saved.
		return sp.getString("user", "");
	}

	public void setUser(String json)
	{
		// commit() writes synchronously on the calling thread, and its boolean result is discarded
		// here, as in every setter in this class.
		sp.edit().putString("user", json).commit();
	}

	/** true when the user logged in through a third-party account (QQ, 微信, 微博) */
	public boolean getIs_three()
	{
		return sp.getBoolean("is_three", false);
	}

	public void setIs_three(boolean is_three)
	{
		sp.edit().putBoolean("is_three", is_three).commit();
	}

	public String getVersionName()
	{
		return sp.getString("versionName", "");
	}

	public void setVersionName(String versionName)
	{
		sp.edit().putString("versionName", versionName).commit();
	}

	public void setVersion(int version)
	{
		sp.edit().putInt("version", version).commit();
	}

	public String getUpdateLog()
	{
		return sp.getString("updateLog", "");
	}

	public void setUpdateLog(String updateLog)
	{
		sp.edit().putString("updateLog", updateLog).commit();
	}

	public String getUpdataUrl()
	{
		return sp.getString("updataUrl", "");
	}

	public void setUpdataUrl(String updataUrl)
	{
		sp.edit().putString("updataUrl", updataUrl).commit();
	}

	public int getNavigationVersonCode()
	{
		// Returns 0 until setNavigationVersonCode has stored a value.
		return sp.getInt("navigationVersonCode", 0);
	}

	public void setNavigationVersonCode(int versionCode)
	{
		sp.edit().putInt("navigationVersonCode", versionCode).commit();
	}
}
