// Stand-in for the fir.im SDK im.fir.sdk.FIR: the version check asks the replacement server (GET
// MApplication.SERVER_URL + /fir/latest, plain JSON {version, versionShort, changelog}) for the latest published build
// off the main thread and reports it (onStart; then onSuccess(version, isLatest) or onError, and onFinish on the main
// thread), so that the caller's own comparison decides whether to offer an update.
package im.fir.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldero.qf.common.MApplication;

import im.fir.sdk.callback.VersionCheckCallback;
import im.fir.sdk.version.AppVersion;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class FIR
{
	public static void init(Context context)
	{
	}

	/**
	 * apiToken is never read, unlike the fir.im SDK, which sends it to fir.im to authorise the
	 * query.
	 */
	public static void checkForUpdateInFIR(final Context context, String apiToken, final VersionCheckCallback callback)
	{
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				AppVersion latest = null;
				int own = 0;
				Exception error = null;
				try
				{
					HttpURLConnection c = (HttpURLConnection) new URL(MApplication.SERVER_URL + "/fir/latest").openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(10000);
					InputStream in = c.getInputStream(); // throws on an error status
					JSONObject v = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					c.disconnect();
					latest = new AppVersion(v.optString("versionShort"), v.optInt("version"), v.optString("changelog"));
					own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				}
				catch (Exception e)
				{
					error = e;
				}
				final AppVersion fLatest = latest;
				final boolean isLatest = latest != null && latest.getVersionCode() <= own;
				final Exception fError = error;
				main.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (fError != null)
						{
							callback.onError(fError);
						}
						else
						{
							callback.onSuccess(fLatest, isLatest);
						}
						callback.onFinish();
					}
				});
			}
		}).start();
	}
}
