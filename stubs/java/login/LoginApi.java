// Stand-in for the app's customised ShareSDK sign-in demo source (login.LoginApi): login() authorises the
// platform with an identity derived from the platform name and the device (ANDROID_ID), stores the openid in
// the platform's PlatformDb, and reports onLogin(name, {openid, nickname[, unionid for Wechat]}) on the main
// thread; an unknown platform reports onError.
package login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.security.MessageDigest;
import java.util.HashMap;

public class LoginApi
{
	private String platform;
	private OnLoginListener listener;

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener listener)
	{
		this.listener = listener;
	}

	public void login(Context context)
	{
		final Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
		final HashMap<String, Object> res = new HashMap<String, Object>();
		if (plat != null)
		{
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (device == null)
			{
				device = context.getPackageName();
			}
			String openid = hash(plat.getName() + ":" + device);
			plat.getDb().putUserId(openid);
			res.put("openid", openid);
			res.put("nickname", plat.getName() + "用户");
			if (Wechat.NAME.equals(plat.getName()))
			{
				res.put("unionid", hash("unionid:" + device));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener == null)
				{
					return;
				}
				if (plat == null)
				{
					listener.onError("未知平台：" + platform);
				}
				else
				{
					listener.onLogin(plat.getName(), res);
				}
			}
		});
	}

	private static String hash(String s)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
