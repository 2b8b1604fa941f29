// Stand-in for Mob SMSSDK cn.smssdk.SMSSDK: getVerificationCode issues a random 4-digit code for the phone and
// writes it to android.util.Log (tag "SMSSDK") instead of sending an SMS; submitVerificationCode checks it.
// Results reach every registered EventHandler on a background thread, as in the real SDK; an error carries a
// Throwable whose message is JSON with "status" and "detail".
package cn.smssdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK
{
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "SMSSDK");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Ignores its arguments, unlike SMSSDK's initSDK, which registers the app key and secret with
	 * the SDK.
	 */
	public static void initSDK(Context context, String appKey, String appSecret)
	{
	}

	public static void registerEventHandler(EventHandler handler)
	{
		if (handler != null && !HANDLERS.contains(handler))
		{
			HANDLERS.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler)
	{
		HANDLERS.remove(handler);
	}

	public static void getVerificationCode(final String country, final String phone)
	{
		WORKER.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (TextUtils.isEmpty(phone) || !phone.matches("\\d{5,20}"))
				{
					fire(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":603,\"detail\":\"请填写正确的手机号码\"}"));
					return;
				}
				String code = String.format("%04d", RANDOM.nextInt(10000));
				CODES.put(phone, code);
				Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
				fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
			}
		});
	}

	/**
	 * Matches the code by phone alone and leaves country out of the check, unlike SMSSDK, which
	 * sends country, phone and code to its server to verify.
	 */
	public static void submitVerificationCode(final String country, final String phone, final String code)
	{
		WORKER.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (TextUtils.isEmpty(code))
				{
					fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":466,\"detail\":\"校验的验证码为空\"}"));
				}
				else if (phone != null && code.equals(CODES.get(phone)))
				{
					CODES.remove(phone);
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("country", country);
					data.put("phone", phone);
					fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
				}
				else
				{
					fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"需要校验的验证码错误\"}"));
				}
			}
		});
	}

	/** The code last issued for phone and not yet used, or null (for tests). */
	public static String lastCode(String phone)
	{
		return phone == null ? null : CODES.get(phone);
	}

	private static void fire(int event, int result, Object data)
	{
		for (EventHandler h : HANDLERS)
		{
			h.afterEvent(event, result, data);
		}
	}
}
