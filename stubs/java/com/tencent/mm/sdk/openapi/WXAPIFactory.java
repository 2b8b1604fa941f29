// Stand-in for the WeChat SDK com.tencent.mm.sdk.openapi.WXAPIFactory: the API asks the package manager
// whether WeChat (com.tencent.mm) is installed; no request can reach it, so sendReq answers false (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory
{
	public static IWXAPI createWXAPI(Context context, String appId)
	{
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI()
		{
			@Override
			public boolean registerApp(String id)
			{
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled()
			{
				try
				{
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI()
			{
				// Only checks that WeChat is installed, not whether its version supports the API,
				// as the WeChat SDK does.
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(BaseReq req)
			{
				return false;
			}
		};
	}
}
