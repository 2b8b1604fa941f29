// Stand-in for the fir.im SDK im.fir.sdk.FIR: no build is published anywhere, so the version check reports the
// running app's own version as the latest (onStart, onSuccess(version, true), onFinish on the main thread).
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.version.AppVersion;

public class FIR
{
	public static void init(Context context)
	{
	}

	public static void checkForUpdateInFIR(final Context context, String apiToken, final VersionCheckCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onStart();
				try
				{
					PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					callback.onSuccess(new AppVersion(pi.versionName, pi.versionCode, ""), true);
				}
				catch (Exception e)
				{
					callback.onError(e);
				}
				callback.onFinish();
			}
		});
	}
}
