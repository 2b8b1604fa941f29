// Missing own class of the app, written from its users (the manage screens and
// PublicCeremonyActivity): they call only ViewPager members, so this is a plain support ViewPager
// usable from layouts.
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Adds nothing to ViewPager; the constructor taking attributes is the one used when it is inflated
 * from a layout.
 */
public class MyViewPager extends ViewPager
{
	public MyViewPager(Context context)
	{
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
