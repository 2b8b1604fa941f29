// Stand-in for the fir.im SDK im.fir.sdk.callback.VersionCheckCallback.
package im.fir.sdk.callback;

import im.fir.sdk.version.AppVersion;

public abstract class VersionCheckCallback
{
	public VersionCheckCallback()
	{
	}

	public void onSuccess(AppVersion appVersion, boolean isLatest)
	{
	}

	public void onFail(String errorInfo, int errorResponseCode)
	{
	}

	public void onError(Exception exception)
	{
	}

	public void onStart()
	{
	}

	public void onFinish()
	{
	}
}
