package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.qf.common.MApplication;
import com.eldero.qf.stubserver.StubServer;
import com.eldero.qf.ui.model.UserModel;
import com.eldero.qf.util.aes.AES;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import net.tsz.afinal.FinalHttp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: the replacement server, waiting for the app, typing and clicking. */
public class Steps
{
	public static void server()
	{
		StubServer.start();
		StubServer.reset();
	}

	/** runs the main looper until the condition holds and no request is in flight (10 s at most) */
	public static void until(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (FinalHttp.pending() == 0 && condition.call())
			{
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public static void settle() throws Exception
	{
		until(() -> true);
	}

	public static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) throws Exception
	{
		activity.findViewById(id).performClick();
		settle();
	}

	/** the screen that the given one started last, created and resumed */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
		{
			throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** fills an add-day screen (memorial or festival day) as a user does: no date refused, then date, remark, on, saved */
	public static void addDay(Activity add, int year, int month, int day, String remark) throws Exception
	{
		click(add, R.id.title_right_btn_text);
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		click(add, R.id.linearLayout_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(year + "-" + month + "-" + day, ((TextView) add.findViewById(R.id.memorial_day_tv)).getText().toString());
		type(add, R.id.remark_editText, remark);
		click(add, R.id.memorial_chechBox);
		click(add, R.id.title_right_btn_text);
		assertTrue(add.isFinishing());
	}

	/** a finger drags the list up past its end (a pull-up) or down past its top (a pull-down); the reply is not waited for */
	public static void drag(PullToRefreshBase<?> pull, boolean up)
	{
		pull.getRefreshableView().scrollTo(0, up ? 100000 : 0);
		int h = pull.getHeight() - 1;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, up ? h : 0, 0));
		for (int y = 20; y < h; y += 20)
		{
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, up ? h - y : y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, up ? 0 : h, 0));
	}

	/** the first view, depth first from v, that matches (null if none) */
	public static View find(View v, Predicate<View> match)
	{
		if (match.test(v))
		{
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View f = find(((ViewGroup) v).getChildAt(i), match);
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}

	/** today as the server formats the dates that the app shows as they come */
	public static String today()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** posts one action to the replacement server as the app does; returns the decrypted reply */
	public static String post(String json) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(MApplication.SERVER_URL + "/appRoute/route").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream())
		{
			os.write(("para=" + URLEncoder.encode(AES.encrypt(json), "UTF-8")).getBytes("UTF-8"));
		}
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A"))
		{
			return AES.decrypt(s.next());
		}
	}

	/** a registered user, stored as logged in */
	public static UserModel loggedIn(String phone) throws Exception
	{
		UserModel user = new Gson().fromJson(post("{\"action\":\"appUsers/register\",\"phone\":\"" + phone + "\",\"pwd\":\"123456\"}"), UserModel.class);
		MApplication.getInstance().setUser(user);
		return user;
	}
}
