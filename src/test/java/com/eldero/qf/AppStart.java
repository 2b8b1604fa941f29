/*
 * Walks the app from its launcher screen as far as it goes without a person, saving a PNG of every
 * screen on the way; it runs as a test only to get the Robolectric environment. Each turn idles
 * the main looper for two seconds so timed navigation fires, then builds whatever activity was
 * started, from its intent; the walk stops at the first screen that starts nothing. A welcome
 * screen is entered and a login screen gets the seed user, which keeps the walk moving.
 */
package com.eldero.qf;

import static com.eldero.qf.Steps.click;
import static com.eldero.qf.Steps.type;
import static com.eldero.qf.Steps.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eldero.qf.ui.activity.Activity_App_Start;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): mvn -q test -Dtest=AppStart
 * Starts the replacement server, launches the launcher screen, lets the splash route, logs the seed user in
 * and saves a PNG of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	/**
	 * Numbers saved screens in order, so file names sort as they were reached.
	 */
	private int count = 0;

	@Test
	public void start() throws Exception
	{
		Steps.server();
		Activity screen = Robolectric.buildActivity(Activity_App_Start.class).setup().get();
		save(screen);
		while (true)
		{
			// Two seconds of simulated time lets delayed posts scheduled by the screen run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent next = shadowOf(screen).getNextStartedActivity();
			// No started activity within that time ends the walk; this is the loop's only exit.
			if (next == null)
			{
				break;
			}
			// The class named by the intent's component is loaded and built with that intent, so
			// the new screen sees the same extras.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			Steps.settle();
			save(screen);
			if (screen.findViewById(R.id.welcome_enter_btn) != null)
			{
				click(screen, R.id.welcome_enter_btn);
			}
			else if (screen.findViewById(R.id.edt_login_account) != null)
			{
				type(screen, R.id.edt_login_account, "10000001"); // the seed user of stubs/server/seed.json
				type(screen, R.id.edt_login_pwd, "123456");
				click(screen, R.id.btn_login);
				// A final copy is needed because screen is reassigned and the lambda can only
				// capture an effectively final variable.
				final Activity login = screen;
				until(() -> shadowOf(login).peekNextStartedActivity() != null);
			}
		}
	}

	private void save(Activity activity) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		// Math.max keeps both sizes at least 1, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// The class's native graphics mode is what lets draw put real pixels into the bitmap.
		root.draw(new Canvas(bitmap));
		// The first file saved is target/screens/1-Activity_App_Start.png.
		File out = new File("target/screens/" + (++count) + "-" + activity.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + out.getPath());
	}
}
