// Stand-in for afinal 0.5.x net.tsz.afinal.FinalHttp: posts the form over HttpURLConnection on a small pool
// and calls the AjaxCallBack back on the main thread (onStart, then onSuccess(body) or onFailure).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FinalHttp
{
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});
	private static final AtomicInteger PENDING = new AtomicInteger();

	/** Requests posted whose callback has not yet run on the main thread (for tests). */
	public static int pending()
	{
		return PENDING.get();
	}

	public FinalHttp()
	{
	}

	@SuppressWarnings("unchecked")
	public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack)
	{
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler main = new Handler(Looper.getMainLooper());
		PENDING.incrementAndGet();
		main.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (cb != null)
				{
					cb.onStart();
				}
			}
		});
		POOL.execute(new Runnable()
		{
			@Override
			public void run()
			{
				int code = 0;
				String body = null;
				String msg;
				Throwable error = null;
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					// afinal posts the form from params.getEntity(). This stub has no entity, so
					// it posts toString(), which the stub AjaxParams URL-encodes.
					byte[] data = (params == null ? "" : params.toString()).getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
					code = conn.getResponseCode();
					msg = conn.getResponseMessage();
					if (code >= 200 && code < 300)
					{
						body = read(conn.getInputStream());
					}
					else
					{
						error = new IOException("HTTP " + code + " " + msg);
					}
					conn.disconnect();
				}
				catch (IOException e)
				{
					code = 0;
					msg = e.getMessage();
					error = e;
				}
				final int status = code;
				final String result = body;
				final String message = msg;
				final Throwable failure = error;
				main.post(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (cb != null)
							{
								if (failure == null)
								{
									cb.onSuccess(result);
								}
								else
								{
									cb.onFailure(failure, status, message);
								}
							}
						}
						finally
						{
							PENDING.decrementAndGet();
						}
					}
				});
			}
		});
	}

	static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
		{
			buf.write(b, 0, n);
		}
		in.close();
		return new String(buf.toByteArray(), "UTF-8");
	}
}
