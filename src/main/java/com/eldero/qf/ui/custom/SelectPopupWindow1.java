package com.eldero.qf.ui.custom;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 标题栏弹出菜单，宽度随内容
 */
public class SelectPopupWindow1 extends SelectPopupWindow {

	public SelectPopupWindow1(Activity context, int layoutId) {
		super(context, layoutId, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
