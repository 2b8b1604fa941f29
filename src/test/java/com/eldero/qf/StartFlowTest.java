package com.eldero.qf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eldero.qf.ui.activity.Activity_App_Start;
import com.eldero.qf.ui.activity.Activity_Welcome_Navigation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest
{
	@Test
	public void splashShowsTheGuideOnFirstStart()
	{
		Activity_App_Start splash = Robolectric.buildActivity(Activity_App_Start.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Activity_Welcome_Navigation.class.getName(), next.getComponent().getClassName());
	}
}
