/*
 * Subclasses the support-library FragmentTabHost with only the Context-plus-AttributeSet
 * constructor. It behaves like the parent and is built through that attribute constructor, as when
 * declared in a layout.
 */
package com.eldero.qf.ui.custom;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 自定义FragmentTabHost
 */
public class MyFragmentTabHost extends FragmentTabHost {

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
