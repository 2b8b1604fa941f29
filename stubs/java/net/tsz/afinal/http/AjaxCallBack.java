// Stand-in for afinal 0.5.x net.tsz.afinal.http.AjaxCallBack: the callback FinalHttp calls on the main thread.
package net.tsz.afinal.http;

/**
 * afinal's AjaxCallBack also has progress() and onLoading(count, current). This stub has neither,
 * so no progress is reported.
 */
public abstract class AjaxCallBack<T>
{
	public AjaxCallBack()
	{
	}

	public void onStart()
	{
	}

	public void onSuccess(T t)
	{
	}

	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
	}
}
