/*
 * A PopupWindow whose content is inflated from a given layout. It is as high as its content,
 * closes when touched outside, and exposes the inflated root so that callers can find and wire its
 * views.
 */
package com.eldero.qf.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单：内容为给定布局
 */
public class SelectPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPopupWindow(Activity context, int layoutId) {
		this(context, layoutId, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected SelectPopupWindow(Activity context, int layoutId, int width) {
		super(context);
		mMenuView = View.inflate(context, layoutId, null);
		setContentView(mMenuView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background drawable is set because older framework versions only deliver
		// outside touches, and so only dismiss the popup, when it has a background.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public View getmMenuView() {
		return mMenuView;
	}
}
